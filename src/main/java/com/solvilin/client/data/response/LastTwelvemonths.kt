/*
 * Pairs a month label with its session count; both fields mutable.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class LastTwelvemonths(
    var monthLabel:String,
    var totalSessions:Int): Serializable
