/*
 * Mutable, Serializable package record with its price held as a Double.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class IntroOffer(
    var packageID: String,
    var packageName:String,
    var packagePrice:Double,
    var packageDescription: String): Serializable
