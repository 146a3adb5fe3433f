package com.solvilin.client.data.response

import com.google.gson.Gson
import okhttp3.ResponseBody

data class ErrorInfo(
    val success : Boolean,
    val errorCode : Int,
    val message : String

)

/** the error body read as ErrorInfo: null when it is empty or not JSON */
fun ResponseBody.errorInfo(): ErrorInfo? = try {
    /**
     * string() consumes the body, so this can read a given response only once.
     */
    Gson().fromJson(string(), ErrorInfo::class.java)
} catch (e: Exception) {
    null
}
