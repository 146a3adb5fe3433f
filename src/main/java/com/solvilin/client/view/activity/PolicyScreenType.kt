/*
 * Declares the two constants FromSignUp and FromLogin, in that order.
 */
package com.solvilin.client.view.activity

enum class PolicyScreenType {
    FromSignUp,
    FromLogin
}
