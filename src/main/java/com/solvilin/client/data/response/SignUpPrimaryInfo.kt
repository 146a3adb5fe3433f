/*
 * Same nullable lists as SignUpDataInfo, plus an optional site ID.
 */
package com.solvilin.client.data.response

import java.io.Serializable
import java.util.ArrayList

data class SignUpPrimaryInfo(
    val siteID: String?,
    val primaryInfo: ArrayList<PrimaryInfoValue>?,
    val policies: ArrayList<Policies>?
):Serializable
