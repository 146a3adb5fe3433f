/*
 * Carries a sign-up result: user identity, access token, message, help flag and recent site ID.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class SignUpInfo(
    val firstName: String,
    val helpEnabled: Boolean,
    val message: String,
    val clientId: String,
    val email: String,
    val accessToken: String,
    val recentSiteID: String,
    val lastName: String
) : Serializable {

}
