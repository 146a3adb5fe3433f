/*
 * Holds a recipient-required flag plus design and gift card lists, all serializable.
 */
package com.solvilin.client.data.response

import java.io.Serializable
import java.util.ArrayList

data class GiftCardTypeInfo(val recipientRequired: Boolean, val designs: ArrayList<CardDesigns>,
                            val giftCards: ArrayList<GiftCards>) : Serializable
