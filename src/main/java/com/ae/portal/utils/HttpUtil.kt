/*
 * Builds Retrofit services on a shared OkHttpClient and measures how long a plain GET takes to
 * answer.
 */
package com.ae.portal.utils

import com.google.gson.GsonBuilder

import okhttp3.OkHttpClient
import okhttp3.Request

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object HttpUtil {

    fun <T> createAPIService(
        okHttpClient: OkHttpClient,
        baseUrl: String,
        serviceClazz: Class<T>
    ): T {
        // Retrofit requires baseUrl to end in "/"; the lenient Gson accepts loosely formed JSON.
        return Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
            .create(serviceClazz)
    }

    /**
     * Milliseconds that a GET of url takes to answer with a 2xx or 3xx status, or -1 when it fails.
     */
    fun timeRequest(okHttpClient: OkHttpClient, url: String): Int = try {
        // Time runs from before the call until response headers arrive; the body is never read,
        // and use closes the response.
        val start = System.currentTimeMillis()
        // Since OkHttp follows redirects by default, 3xx counts only when the client disables
        // that; a 404 returns -1.
        okHttpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (response.code() in 200..399) (System.currentTimeMillis() - start).toInt() else -1
        }
    } catch (e: Exception) {
        -1
    }
}
