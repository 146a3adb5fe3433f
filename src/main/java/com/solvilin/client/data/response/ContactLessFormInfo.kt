/*
 * Describes one contactless check-in form field with its options; fieldValue and isCheckIn are
 * mutable and default to empty and false, so they can hold entered state.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class ContactLessFormInfo(
    val fieldID: String, val fieldLabel: String, val fieldType: String,
    val checkinValue: Double, var fieldValue: String = "", var isCheckIn: Boolean = false,
    val fieldOptions: ArrayList<FieldOptionsInfo>
) : Serializable
