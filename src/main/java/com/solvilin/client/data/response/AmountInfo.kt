/*
 * Pairs a mutable string key with a Double value, and is Serializable.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class AmountInfo(
    var key : String,
    var value : Double
) : Serializable
