/*
 * Serializable line entry with a fixed url, a mutable display name, and speed starting at -1.
 */
package com.ae.portal.datamodel

import java.io.Serializable

data class AutoLineData(
    val url: String = "",
    var displayName: String = "",
    var speed: Int = -1) : Serializable
