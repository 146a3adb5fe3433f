package com.solvilin.client.data.response

data class ErrorInfo(
    val success : Boolean,
    val errorCode : Int,
    val message : String

)
