/*
 * Immutable instructor record of three strings; data class equality compares all three.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class SessionDetailInstructor(
    val instructorID: String,
    val instructorName: String,
    val instructorProfile: String
): Serializable
