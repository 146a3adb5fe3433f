/*
 * Serializable country model holding only its name.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class Country(val name: String) : Serializable
