/*
 * Same shape as the logout wrapper: one read-only message, Serializable.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class MessageInfo(
    val message: String) : Serializable
