/*
 * Mutable record of a content length and checksum, defaulting to 0 and an empty string.
 */
package com.ae.portal.datamodel

data class SnapShotTaskData(
    var contentLength: Int = 0,
    var checkSum: String = ""
)
