package com.ae.portal.datamodel

/**
 * The queried name and numeric record type of a DNS JSON answer.
 */
data class Question(
    val name: String,
    val type: Int
)
