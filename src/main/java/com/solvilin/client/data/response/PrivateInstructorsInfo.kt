/*
 * Describes one instructor entry with ID, name, profile and a last-session flag.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class PrivateInstructorsInfo(

    val instructorID:String,
    val instructorName:String,
    val instructorProfile:String,
    val lastSession:Boolean
):Serializable
