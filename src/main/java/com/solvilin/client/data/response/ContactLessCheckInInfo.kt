/*
 * Serializable response pairing the contactless check-in form fields with the policies shown
 * alongside them.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class ContactLessCheckInInfo(
    val contactlessForm: ArrayList<ContactLessFormInfo>,
    val policies: ArrayList<PoliciesInfo>
) : Serializable
