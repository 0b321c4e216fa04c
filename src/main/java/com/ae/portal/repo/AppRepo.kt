/*
 * Holds values for the life of the process. LandingViewModel writes most of them during start-up,
 * and nothing here resets them. The home domain is read and written only through its two
 * functions.
 */
package com.ae.portal.repo

/**
 * What the launcher flow found out, for the screens after it.
 */
object AppRepo {
    var deviceUUID: String = ""
    var dispatchDomainList: List<String> = emptyList()
    var useECResource: Boolean = false
    var latestVersion: String = ""
    var forceVersion: String = ""
    var appDownloadUrl: String = ""
    private var domainUrl: String = ""

    /** The home domain that the portal loads. */
    fun getDomainUrl(): String = domainUrl

    fun setDomainUrl(url: String) {
        domainUrl = url
    }
}
