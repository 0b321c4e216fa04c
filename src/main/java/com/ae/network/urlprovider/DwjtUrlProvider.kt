/*
 * Supplies dispatch hosts for failover, and the base URL starts as the first entry exactly, with
 * no path added. Property entries are split on commas without trimming spaces.
 */
package com.ae.network.urlprovider

import com.ae.common.dependencyinjection.app.AppScope
import javax.inject.Inject

@AppScope
class DwjtUrlProvider @Inject constructor() : BaseUrlProvider() {

    // The setting ae.dwjt.hosts (comma-separated base URLs) points the dispatch hosts elsewhere.
    private val dwjtProds = System.getProperty("ae.dwjt.hosts")?.split(",") ?: listOf(
        "https://dwjt.prod-host.example/",
    )
    private val dwjtUat = "https://app-dwjt.uat-host.example/"
    private val dwjtStg = "https://app-dwjt.uat-host.example/"

    init {
        urlList.addAll(dwjtProds)
        baseUrl=urlList.first()
    }
}
