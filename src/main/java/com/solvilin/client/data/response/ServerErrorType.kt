/*
 * Gives each failure kind a user-facing message, read through errorType rather than the constant's
 * name.
 */
package com.solvilin.client.data.response

enum class ServerErrorType(val errorType: String) {
    Cancelled("The request was cancelled"),
    RequestTimeOut("The server took too long to answer"),
    JsonParsingError("The server's answer could not be read"),
    UnknownError("Something went wrong, please try again")
}
