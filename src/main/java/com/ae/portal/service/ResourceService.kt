/*
 * resOkhttp allows 15 s to connect and 30 s to read, and checkSumOkhttp allows 5 s for each. Both
 * are built once, when the object is first used, and then shared by every caller.
 */
package com.ae.portal.service

import com.ae.portal.AeApplication
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

object ResourceService {
    val resOkhttp: OkHttpClient = OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build()
    val checkSumOkhttp: OkHttpClient = OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS).readTimeout(5, TimeUnit.SECONDS).build()

    /** The checksum last fetched from the server, kept as the app's checkSumNew. */
    fun setLatestCheckSum(checkSum: String) {
        AeApplication.instance().checkSumNew = checkSum
    }
}
