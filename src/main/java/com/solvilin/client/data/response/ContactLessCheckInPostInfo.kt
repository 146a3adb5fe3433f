/*
 * Serializable response carrying only the message returned after a contactless check-in is posted.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class ContactLessCheckInPostInfo(val message: String) : Serializable
