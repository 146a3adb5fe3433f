/*
 * Holds one session invite's ids, schedule and site as strings, and is Java-serializable.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class SessionInvite(
    var sessionID: String,
    var sessionName: String,
    var sessionDate: String,
    var startTime: String,
    var duration:String,
    var siteName:String,
    var siteID:String
):Serializable
