/*
 * Downloads a URL into the given file when the URL's extension passes a substring check against
 * verifyExtension, and returns that file, or null when the check or the request fails. The body is
 * copied in 16 KB chunks, and the download is aborted with an exception once it has run for more
 * than 30 whole seconds.
 */
package com.ae.portal.service

import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream

import okhttp3.CacheControl
import okhttp3.Request

suspend fun downLoadResAsync(url: String, verifyExtension: String, file: File): File? {
    // Takes everything after the first dot of the last path segment, so ".../pkg.tar.zip" gives
    // "tar.zip"; a segment with no dot is returned whole.
    val ext = url.substringAfterLast("/").substringAfter(".")
    if (verifyExtension.contains(ext)) {
        val request =
            Request.Builder().get().url(url).cacheControl(CacheControl.FORCE_NETWORK).build()
        val call = ResourceService.resOkhttp.newCall(request)
        // execute blocks the calling thread until headers arrive, even inside this suspend
        // function.
        val response = call.execute()
        if (response.isSuccessful && null != response.body()) {
            with(response.body()!!) {
                val stream = byteStream()
                val bis = BufferedInputStream(stream)
                val fos = FileOutputStream(file)
                var len = 0
                val buffer = ByteArray(1024 * 16)
                val downLoadStartTime = System.currentTimeMillis()
                var sendMsgStartTime = System.currentTimeMillis()
                try {
                    // The lambda stores the read count in len and returns it, ending the loop at
                    // end of stream (-1).
                    while ({ len = stream.read(buffer);len }() > 0) {
                        fos.write(buffer, 0, len)

                        val timeSpan = System.currentTimeMillis() - sendMsgStartTime
                        val downloadTimeSpan = (System.currentTimeMillis() - downLoadStartTime) / 1000
                        if (timeSpan >= 200) {
                            sendMsgStartTime = System.currentTimeMillis()
                        }
                        // Whole seconds are compared, so the exception fires from 31 s on, leaving
                        // a partial file behind.
                        if (downloadTimeSpan > 30) {
                            throw Exception("Download Timeout")
                        }
                    }
                    fos.flush()
                } finally {
                    fos.close()
                    stream.close()
                    bis.close()
                }
                return file
            }
        }
    }
    return null
}
