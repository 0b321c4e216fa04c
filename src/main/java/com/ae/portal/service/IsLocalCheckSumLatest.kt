/*
 * Fetches the remote checksum text, always stores it as the latest checksum, and returns true only
 * when it is non-empty and equals localCheckSum; any exception gives false.
 */
package com.ae.portal.service

import com.ae.portal.widget.await

import okhttp3.CacheControl
import okhttp3.Request

suspend fun isLocalCheckSumLatest(url: String, localCheckSum: String): Boolean {
    try {
        val request =
            Request.Builder().get().url(url).cacheControl(CacheControl.FORCE_NETWORK)
                .build()
        val call = ResourceService.checkSumOkhttp.newCall(request)
        val response = call.await()
        return with(response.body()?.string() ?: "") {
            ResourceService.setLatestCheckSum(this)
            this.isNotEmpty() && this == localCheckSum
        }
    } catch (ignore: Exception) {
        return false
    }
}
