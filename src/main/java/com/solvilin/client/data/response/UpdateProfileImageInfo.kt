/*
 * Serializable response carrying a message and an image string.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class UpdateProfileImageInfo(val message: String, val image: String): Serializable
