/*
 * Carries an email and password as mutable fields for login.
 */
package com.solvilin.client.data.network

data class LoginRequest(
    var email: String,
    var password: String,
)
