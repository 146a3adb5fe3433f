/*
 * Holds one policy's name and ID, plus a checked flag that is the only mutable field.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class PoliciesInfo(
    val policyName : String,
    val policyID : String,
    var policyChecked : Boolean) :Serializable{
}
