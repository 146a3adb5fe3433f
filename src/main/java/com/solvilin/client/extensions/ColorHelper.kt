package com.solvilin.client.extensions

/**
 * The studio's brand colours, filled from the settings (LandingViewModel); the defaults hold until then.
 */
object ColorHelper {
    @JvmField
    var backgroundColor: String = "#FFFFFF"

    @JvmField
    var primaryColor: String = "#1F1F1F"

    @JvmField
    var primaryTextColor: String = "#FFFFFF"

    @JvmField
    var secondaryColor: String = "#00A5B5"

    @JvmField
    var secondaryTextColor: String = "#FFFFFF"

    @JvmField
    var signupAllowed: Boolean = false

    @JvmStatic
    fun getPrimaryColor(): String = primaryColor

    @JvmStatic
    fun getSecondaryColor(): String = secondaryColor
}
