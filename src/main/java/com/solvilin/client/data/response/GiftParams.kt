/*
 * Serializable record of one gift order: card ID, type, design, value and amount, plus sender,
 * recipient, delivery date and message. Every field is a var, so it can be edited after
 * construction.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class GiftParams(var ID: String,
                      var type:String,
                      var designID: String,
                      var value: Double,
                      var amount: Double,
                      var fromName: String,
                      var fromEmail: String,
                      var recipientName: String,
                      var recipientEmail: String,
                      var deliveryDate: String,
                      var personalMessage: String) : Serializable
