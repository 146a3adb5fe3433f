/*
 * Immutable settings: colour strings, signup and purchase redirects, profile-image and suspension
 * flags, and day values.
 */
package com.solvilin.client.data.response

/**
 * Not Serializable; minDays, maxDays and suspensionDays are Strings, so arithmetic on them needs
 * parsing.
 */
data class SettingsInfo (
        val backgroundColor: String,
        val primaryColor: String,
        val primaryTextColor: String,
        val secondaryColor: String,
        val secondaryTextColor: String,
        val signupAllowed: Boolean,
        val signupRedirect: String,
        val purchaseRedirect: String,
        val profileImage : Boolean,
        val suspensionApp : Boolean,
        val minDays : String,
        val maxDays : String,
        val suspensionDays : String
        )
