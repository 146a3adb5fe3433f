/*
 * Serializable record of a stored payment method; every field is var, so instances can be edited
 * after construction.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class CardInfo(var paymentMethodType: String,
                    var paymentMethodLast4: String,
                    var paymentMethodExpiry: String,
                    var banklast4:String,
                    var paymentGatewayID: Int) : Serializable
