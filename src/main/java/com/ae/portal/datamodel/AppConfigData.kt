package com.ae.portal.datamodel

/**
 * The app config that the config host serves.
 */
data class AppConfigData(
    val latestVersion: String = "",
    val forceVersion: String = "",
    val downloadUrl: String = "",
    val dispatchJson: String = "",
    val useECResource: Boolean = false,
    val resUrl: String = "",
    val checkSumUrl: String = ""
)
