/*
 * Resolves host names to IP addresses, either through the system resolver or through a
 * DNS-over-HTTPS endpoint, and also requests an IP-information URL. All network calls share one
 * OkHttp client. The async methods start work on the caller's scope and return a Deferred that the
 * caller must await. A failed lookup gives an empty string or an empty list instead of throwing.
 */
package com.ae.portal.service

import android.content.Context

import com.ae.portal.remote.DNSAPIService
import com.ae.portal.repo.AppRepo
import com.ae.portal.repo.DNSServiceRepo
import com.ae.portal.repo.Result
import com.ae.portal.utils.HttpUtil
import com.ae.portal.widget.await

import java.net.InetAddress
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

import okhttp3.OkHttpClient
import okhttp3.Request

object DNSService {
    // The settings ae.doh.url and ae.ipapi.url point the DNS-over-HTTPS and ip-api addresses elsewhere.
    private val dohUrl = System.getProperty("ae.doh.url") ?: "https://1.1.1.1/"
    private val ipApiUrl = System.getProperty("ae.ipapi.url") ?: "http://ip-api.com/json/"

    /**
     * Every request in this object uses this client, so the 3-second connect, read and write
     * timeouts limit how long any lookup or IP request can stall.
     */
    private val dnsOkhttp : OkHttpClient = OkHttpClient().newBuilder().connectTimeout(3,TimeUnit.SECONDS).readTimeout(3,TimeUnit.SECONDS).writeTimeout(3,TimeUnit.SECONDS).build()

    // Prints a message in chunks of at most 2000 characters, up to 100 chunks
    private fun logLongMessage(message: String) {
        val length = message.length
        var start = 0
        val maxLineLength = 2000
        var end = maxLineLength
        // Worked example: a 4500-character message prints 0–2000, then 2000–4000, then 4000–4500
        // and stops. Past 100 chunks (200,000 characters) the rest is not printed. An empty
        // message prints the prefix once.
        for (i in 0 until 100) {
            if (length > end) {
                println("[okhttp]:${message.substring(start, end)}")
                start = end
                end += maxLineLength
            } else {
                println("[okhttp]:${message.substring(start, length)}")
                break
            }
        }
    }
    private fun getHostHeaders(domain: String = ""): Map<String, String> {
        val headers = HashMap<String, String>()
        headers["Host"] = AppRepo.getDomainUrl()
        return headers
    }
    fun getLocalAccessIP(domain : String) : String{
        var result = ""
        try {
            val inetAddress = InetAddress.getByName(domain.removePrefix("https://"))
            result = inetAddress.hostAddress
        } catch (e: Exception) {
            result = ""
        }
        return result
    }
    suspend fun changeIpByCloudFlareAsync(scope:CoroutineScope,domain:String) : Deferred<String>{
        return scope.async(Dispatchers.Default) {
            var result : String = ""
            // Each call builds a new repository over an API service that targets the DoH base URL.
            val repo = DNSServiceRepo(HttpUtil.createAPIService(dnsOkhttp,dohUrl, DNSAPIService::class.java))
            val cloudFlareDnsResult = repo.getCloudFlareDNSResult(domain.removePrefix("https://"))
            when(cloudFlareDnsResult){
                is Result.Success -> {
                    val data = cloudFlareDnsResult.data
                    // Only the first answer record's data is kept. With no answers, or with any
                    // non-success result, the Deferred yields an empty string.
                    result = data.Answer.firstOrNull()?.data ?: ""
                }
                is Result.NetworkError -> {}
                else ->{}
            }
            result
        }
    }
    suspend fun getIpListByCloudFlareAsync(scope:CoroutineScope,domain: String) : Deferred<List<String>>{
        return scope.async(Dispatchers.Default) {
            var result : List<String> = emptyList()
            val repo = DNSServiceRepo(HttpUtil.createAPIService(dnsOkhttp,dohUrl, DNSAPIService::class.java))
            val cloudFlareDnsResult = repo.getCloudFlareDNSResult(domain.removePrefix("https://"))
            when(cloudFlareDnsResult){
                is Result.Success -> {
                    val data = cloudFlareDnsResult.data
                    // Keeps every answer record's data in response order. A failure leaves the
                    // list empty.
                    result = data.Answer.map { it.data }.toList()
                }
                is Result.NetworkError ->{}
                else ->{}
            }
            result
        }
    }
    suspend fun getUserLocalInfo(scope: CoroutineScope, context: Context): Deferred<Unit> {
        // Runs on the IO dispatcher, and the Deferred completes with Unit once call.await()
        // returns.
        return scope.async(Dispatchers.IO) {
            val request = Request.Builder().url(ipApiUrl).build()
            val call = dnsOkhttp.newCall(request)
            call.await()
            Unit
        }
    }
}
