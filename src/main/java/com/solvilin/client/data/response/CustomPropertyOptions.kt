/*
 * one option whose JSON keys value and label Gson reads into optionId and optionValue.
 */
package com.solvilin.client.data.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CustomPropertyOptions(
    @SerializedName("value")
    val optionId : String,
    @SerializedName("label")
    val optionValue : String
) : Serializable
