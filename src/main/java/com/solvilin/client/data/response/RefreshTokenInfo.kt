/*
 * Holds the access token string returned when a token is refreshed.
 */
package com.solvilin.client.data.response

data class RefreshTokenInfo(
    val accessToken: String
)
