/*
 * Retrofit endpoints resolved against the caller's base URL: the app config, the u8cp8.json
 * dispatch file, or one named at run time. Callers check the status and body themselves.
 */
package com.ae.portal.remote

import com.ae.portal.datamodel.AppConfigData
import com.ae.portal.datamodel.DispatchDomainData
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface AppConfigService {
    @GET("config.json")
    suspend fun getAppConfig(): Response<AppConfigData>

    @GET("u8cp8.json")
    suspend fun getDomainsInfoOfU8cp8(): Response<DispatchDomainData>

    @GET("{jsonName}")
    suspend fun getDispatchDomainNew(@Path("jsonName") jsonName: String): Response<DispatchDomainData>
}
