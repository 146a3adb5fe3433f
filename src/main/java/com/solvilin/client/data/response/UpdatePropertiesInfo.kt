/*
 * Serializable response carrying only a message string.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class UpdatePropertiesInfo(val message: String): Serializable
