/*
 * One answer entry of CloudFlareDNSData, with name, type code, TTL and data.
 */
package com.ae.portal.datamodel

data class Answer(
    val TTL: Int,
    val data: String,
    val name: String,
    val type: Int
)
