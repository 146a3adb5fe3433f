/*
 * Holds a signature ID with its message; both are non-null strings.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class SignatureInfo(
    val message: String,
    val signatureID: String
):Serializable
