/*
 * DNS response holding a status code, boolean flags, and lists of Question and Answer entries.
 */
package com.ae.portal.datamodel

data class CloudFlareDNSData(
    val AD: Boolean,
    val Answer: List<Answer>,
    val CD: Boolean,
    val Question: List<Question>,
    val RA: Boolean,
    val RD: Boolean,
    val Status: Int,
    val TC: Boolean
)
