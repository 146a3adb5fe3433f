/*
 * Waitlist credit cases; each one carries its camelCase name as a string in value.
 */
package com.solvilin.client.view.activity

enum class WaitlistStatus (val value: String) {
    WithoutCredits("withoutCredits"),
    WithCredits("withCredits"),
    DeductCredits("deductCredits")
}
