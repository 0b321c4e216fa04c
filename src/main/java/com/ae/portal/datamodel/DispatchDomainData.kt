/*
 * Serializable model that Gson fills from the JSON keys api_list, proxy_list and url_list;
 * proxyList is typed Any, so its shape is unchecked.
 */
package com.ae.portal.datamodel

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DispatchDomainData(
        @SerializedName("api_list")
        val apiList: List<String>,
        @SerializedName("proxy_list")
        val proxyList: Any,
        @SerializedName("url_list")
        val urlList: List<String>
    ) : Serializable
