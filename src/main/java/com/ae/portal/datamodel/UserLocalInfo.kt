/*
 * Holds one location lookup result parsed by Gson: each annotated property takes the JSON key of
 * the same name, and telephonyData is attached alongside it.
 */
package com.ae.portal.datamodel

import com.google.gson.annotations.SerializedName

data class UserLocalInfo(
    @SerializedName("as") val `as`: String,
    @SerializedName("city") val city: String,
    @SerializedName("country") val country: String,
    @SerializedName("countryCode") val countryCode: String,
    @SerializedName("isp") val isp: String,
    @SerializedName("lat") val lat: Double,
    @SerializedName("lon") val lon: Double,
    @SerializedName("org") val org: String,
    @SerializedName("query") val query: String,
    @SerializedName("region") val region: String,
    @SerializedName("regionName") val regionName: String,
    @SerializedName("status") val status: String,
    @SerializedName("timezone") val timezone: String,
    @SerializedName("zip") val zip: String,

    val telephonyData: TelephonyData
)
