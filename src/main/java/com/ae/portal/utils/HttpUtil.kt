package com.ae.portal.utils

import com.google.gson.GsonBuilder

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object HttpUtil {

    fun <T> createAPIService(
        okHttpClient: OkHttpClient,
        baseUrl: String,
        serviceClazz: Class<T>
    ): T {
        // Converters are tried in the order added. Lenient Gson accepts loosely formed JSON, such
        // as unquoted names.
        return Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
            .create(serviceClazz)
    }
}
