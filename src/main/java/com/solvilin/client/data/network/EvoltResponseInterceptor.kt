/*
 * Logs each request and response through LogEx.d, and forces an Accept: application/json header
 * onto every outgoing request.
 */
package com.solvilin.client.data.network

import android.app.Application
import com.solvilin.client.extensions.LogEx
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * Logs the Evolt partner API's requests and answers, as ResponseInterceptor does for the studio's
 */
class EvoltResponseInterceptor(application: Application) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder().header("Accept", "application/json").build()
        LogEx.d("Evolt REQUEST", request.toString())
        val response = chain.proceed(request)
        // An OkHttp body can be read only once, so the text read here for the log is put back as a
        // new body on the return line; a missing body becomes an empty string.
        val jsonString = response.body()?.string() ?: ""
        LogEx.d("Evolt RESPONSE", "${response.code()} $jsonString")
        return response.newBuilder().body(ResponseBody.create(response.body()?.contentType(), jsonString)).build()
    }
}
