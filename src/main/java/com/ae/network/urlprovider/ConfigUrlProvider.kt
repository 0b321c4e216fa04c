/*
 * Supplies config hosts for failover; the base URL starts at the first host with "ta2prod/"
 * appended.
 */
package com.ae.network.urlprovider

import com.ae.common.dependencyinjection.app.AppScope
import java.net.URL
import javax.inject.Inject

@AppScope
class ConfigUrlProvider @Inject constructor() : BaseUrlProvider() {

    // The setting ae.config.hosts (comma-separated base URLs) points the config hosts elsewhere.
    private val confProds = System.getProperty("ae.config.hosts")?.split(",") ?: listOf(
        "https://app-download.prod-host.example/",
    )

    private val configUat = "https://app-download.uat-host.example/"
    init {
        urlList.addAll(confProds)
        baseUrl = urlList.first() + "ta2prod/"
    }
    /**
     * Rebuilds the list in its configured order, moves the entry at index to the end and points
     * baseUrl at it, after which hasNext returns false. For example, [A, B, C] with index 0 gives
     * [B, C, A] and host A. A negative index throws from removeAt.
     */
    fun setAndPutLast(index: Int) {
        if (index < urlList.size) {
            urlList.clear()
            urlList.addAll(confProds)
            val moved = urlList.removeAt(index)
            urlList.add(moved)
            val currentHost = URL(baseUrl).host
            val movedHost = URL(urlList.last()).host
            baseUrl = baseUrl.replace(currentHost, movedHost)
        }
    }
}
