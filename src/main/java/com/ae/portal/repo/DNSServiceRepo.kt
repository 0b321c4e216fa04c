/*
 * Turns one DNS JSON query for an A record into a Result. It is Success only for a 2xx response
 * with a body; otherwise it is NetworkError carrying the HTTP code or the exception's message.
 */
package com.ae.portal.repo

import com.ae.portal.datamodel.CloudFlareDNSData
import com.ae.portal.remote.DNSAPIService

class DNSServiceRepo(private val dnsApiService: DNSAPIService) {

    suspend fun getCloudFlareDNSResult(domain: String): Result<CloudFlareDNSData> = try {
        val response = dnsApiService.getDnsQuery(domain)
        val body = response.body()
        if (response.isSuccessful && body != null) Result.Success(body) else Result.NetworkError("HTTP ${response.code()}")
    } catch (e: Exception) {
        Result.NetworkError(e.message ?: e.toString())
    }
}
