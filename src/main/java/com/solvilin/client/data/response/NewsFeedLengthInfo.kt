/*
 * Serializable pair of strings declared var, so both can change after construction.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class NewsFeedLengthInfo(
    var durationTitle: String,
    var durationType: String
):Serializable
