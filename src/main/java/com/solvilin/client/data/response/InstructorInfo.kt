/*
 * Serializable record of one instructor; only filterSelected can change after construction.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class InstructorInfo(
    val instructorProfile: String,
    val instructorID: String,
    val instructorName: String,
    val instructorPin: String,
    var filterSelected: Boolean) : Serializable
