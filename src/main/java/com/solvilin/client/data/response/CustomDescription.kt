/*
 * a label paired with its description, both read-only and Java-serializable.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class CustomDescription(
    val label : String,
    val description : String
) : Serializable
