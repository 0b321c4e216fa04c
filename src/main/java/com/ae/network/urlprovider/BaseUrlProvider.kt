package com.ae.network.urlprovider

import java.net.URL

open class BaseUrlProvider {
    var baseUrl: String = ""
    val urlList = mutableListOf<String>()

    fun changeToNext(): Boolean {
        return if (hasNext()) {
            val newBaseUrl = baseUrl
            val currenUrl = URL(baseUrl).host
            val next: String
            next = urlList[urlList.indexOfFirst {
                URL(it).host == URL(baseUrl).host
            } + 1]
            val newAppUrl = URL(next).host
            baseUrl = newBaseUrl.replace(currenUrl, newAppUrl)
            true
        } else {
            false
        }
    }


    fun hasNext(): Boolean {
        // If the current host is not in the list, the index is -1, so this is true for any
        // non-empty list and the next host is the first entry.
        return urlList.indexOfFirst { URL(it).host == URL(baseUrl).host } < urlList.size - 1
    }
}
