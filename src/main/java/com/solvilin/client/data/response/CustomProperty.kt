/*
 * a custom field described by its label, name, value and type text; options may be null.
 */
package com.solvilin.client.data.response

import java.io.Serializable
import java.util.ArrayList

data class CustomProperty(
    val fieldLabel : String,
    val fieldName : String,
    val fieldValue : String,
    val fieldType : String,
    val clientEditing : Int,
    val options: ArrayList<CustomPropertyOptions>?
) : Serializable
