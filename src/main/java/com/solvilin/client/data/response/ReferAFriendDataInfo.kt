/*
 * Pairs the referral and receiving credit amounts, both held as strings.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class ReferAFriendDataInfo(
    val referralCredit: String,
    val receivingCredit: String
) : Serializable {}
