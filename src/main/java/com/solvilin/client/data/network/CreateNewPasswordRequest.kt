/*
 * Holds the old, new and confirmation passwords as plain mutable strings.
 */
package com.solvilin.client.data.network

data class CreateNewPasswordRequest(
    var oldPassword: String,
    var confirmPassword: String,
    var newPassword: String
)
