/*
 * Request body for resetPassword, whose only field is the account email.
 */
package com.solvilin.client.data.network

data class ResetPasswordRequest(
    var email: String
)
