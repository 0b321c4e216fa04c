/*
 * Sends the name and record type, A by default, as query parameters. The raw response goes back
 * for the caller to check.
 */
package com.ae.portal.remote

import com.ae.portal.datamodel.CloudFlareDNSData
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

/** DNS over HTTPS, JSON form. */
interface DNSAPIService {
    @Headers("accept: application/dns-json")
    @GET("dns-query")
    suspend fun getDnsQuery(@Query("name") name: String, @Query("type") type: String = "A"): Response<CloudFlareDNSData>
}
