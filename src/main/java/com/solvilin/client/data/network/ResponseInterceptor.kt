/*
 * Adds an access id header and, when a token is stored, a bearer Authorization header to each
 * outgoing request, then reads the whole response body to log its size and inspect it. The access
 * id comes from shared preferences, or is generated and saved on first use. A 401 whose parsed
 * error code is 4002 is passed to RestApiService.retryWithFreshToken, and that result is returned.
 * Any other response is rebuilt around the body text already read. Any exception is logged and
 * rethrown.
 */
package com.solvilin.client.data.network

import android.app.Application
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.solvilin.client.data.providers.AuthProvider
import com.solvilin.client.data.response.ErrorInfo
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.PreferenceHelper
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * Class which handle all the responses and also set common headers
 */

class ResponseInterceptor(application: Application) : Interceptor {

    private val prefs: SharedPreferences = PreferenceHelper.defaultPrefs(application)
    private val app = application

    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request
        var updatedRequest: Request
        var response: Response

        try {
            request = chain.request()

            LogEx.d("Original REQUEST", request.toString())

            val newRequest = request.newBuilder()

            var accessId = prefs.getString("accessID", null)

            // Null means no id has been saved yet, so one is generated and stored, and later
            // requests reuse it.
            if (accessId == null) {
                accessId = AuthProvider().getSalt()
                PreferenceHelper.set(prefs, "accessID", accessId)
            }

            newRequest.header("accessID", accessId.trim())

            val accessToken =
                prefs.getString("accessToken", null)

            // Without a stored token, the request goes out with no Authorization header.
            accessToken?.let {
                newRequest.header("Authorization", "Bearer $accessToken")
            }

            newRequest.method(request.method(), request.body())

            updatedRequest = newRequest.build()

            response = chain.proceed(updatedRequest)

            LogEx.d(
                "response code", " " + response.code().toString()
            )

            // bytes() consumes the body stream, which is why every non-retried path below rebuilds
            // the response with a new body. The !! throws if the body is null.
            val rawJson = response.body()!!.bytes()
            val jsonString = String(rawJson, Charsets.UTF_8)

            LogEx.d("RESPONSE : ", "${rawJson.size} bytes")

            /*this to check condition for  "token expire " or " device key expire"*/
            if (response.code() == 401) {

                // Malformed JSON gives null here, so the response falls through to the rebuild
                // branch instead of failing.
                val data: ErrorInfo? = try {
                    Gson().fromJson(jsonString, ErrorInfo::class.java)
                } catch (e: JsonParseException) {
                    null
                }

                LogEx.d("Interceptor response", "Intercepted Response: " + data?.errorCode)

                //Check "error code" value , to know about token error

                if (data?.errorCode == 4002) {

                    LogEx.d("Interceptor response", "Intercepted Req: $response")
                    // function to re issue token
                    return RestApiService.retryWithFreshToken(updatedRequest, chain, app)

                } else {
                    response = response.newBuilder().body(
                        ResponseBody.create(
                            response.body()!!.contentType(),
                            jsonString
                        )
                    )
                        .build()
                }

            } else {
                response = response.newBuilder().body(
                    ResponseBody.create(
                        response.body()!!.contentType(),
                        jsonString
                    )
                )
                    .build()
            }
        } catch (e: Exception) {
            // Rethrowing passes the failure on to the caller after logging it.
            LogEx.e("ResponseInterceptor", e.localizedMessage, e)
            throw e
        }

        return response
    }
}
