/*
 * Holds one scan response: a type and status code, a list of EvoltDataInfo entries, and the
 * member's details, whose snake_case JSON keys Gson maps onto camelCase properties through
 * SerializedName.
 */
package com.solvilin.client.data.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

/**
 * Java serialization of this object also writes the data list, so each EvoltDataInfo in it must be
 * Serializable at runtime.
 */
data class EvoltScanInfo(
    val type: String,
    val status: Int,
    val data: ArrayList<EvoltDataInfo>,
    @SerializedName("member_id")
    val memberID: Int,
    @SerializedName("member_scans")
    val memberScans: Int,
    @SerializedName("member_height")
    val memberHeight: Int,
    @SerializedName("member_email")
    val memberEmail: String,
    @SerializedName("member_firstname")
    val memberFirstName: String,
    @SerializedName("member_lastname")
    val memberLastName: String,
    @SerializedName("member_dob")
    val memberDob: String,
) : Serializable
