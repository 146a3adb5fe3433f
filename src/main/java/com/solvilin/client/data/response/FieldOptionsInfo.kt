/*
 * Describes one selectable field option by ID and label, flagged for whether check-in is allowed.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class FieldOptionsInfo constructor(
    val checkinAllowed: Boolean,
    val optionID: String,
    val optionLabel: String
) : Serializable
