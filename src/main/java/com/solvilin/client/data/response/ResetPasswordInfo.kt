/*
 * Serializable holder for the one message a password reset reply carries.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class ResetPasswordInfo(val message: String): Serializable
