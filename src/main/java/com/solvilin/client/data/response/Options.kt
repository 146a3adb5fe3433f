/*
 * Holds one option's id and value, each nullable, mapped from JSON by Gson.
 */
package com.solvilin.client.data.response

import com.google.gson.annotations.SerializedName

data class Options(
    @SerializedName("optionId")
    val optionId: String?,
    @SerializedName("optionValue")
    val optionValue: String?
)
