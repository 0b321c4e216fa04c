/*
 * Holds a base URL and an ordered host list, and steps the base URL to the next host.
 */
package com.ae.network.urlprovider

import java.net.URL

open class BaseUrlProvider {
    var baseUrl: String = ""
    val urlList = mutableListOf<String>()

    fun changeToNext(): Boolean {
        return if (hasNext()) {
            val currentHost = URL(baseUrl).host
            val next = urlList[urlList.indexOfFirst {
                URL(it).host == URL(baseUrl).host
            } + 1]
            val nextHost = URL(next).host
            baseUrl = baseUrl.replace(currentHost, nextHost)
            true
        } else {
            false
        }
    }


    fun hasNext(): Boolean {
        return urlList.indexOfFirst { URL(it).host == URL(baseUrl).host } < urlList.size - 1
    }
}
