/*
 * Serializable state record pairing a name with an optional, mutable city list.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class State(val name: String, var cityList: List<City>?) : Serializable
