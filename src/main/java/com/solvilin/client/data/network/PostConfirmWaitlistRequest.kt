/*
 * Carries the data for a waitlist confirmation call.
 */
package com.solvilin.client.data.network

/**
 * Only spotID and spotName are mutable, and both default to empty.
 */
data class PostConfirmWaitlistRequest(
        val clientID : String,
        val waitlistID : String,
        val packageSubscriptionID : String,
        val action : String,
        var spotID: String = "",
        var spotName: String = ""
)
