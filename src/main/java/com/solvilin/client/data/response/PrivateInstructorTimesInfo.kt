/*
 * Wraps one instructor session time as a serializable, non-null string value.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class PrivateInstructorTimesInfo(

    val sessionTime:String
):Serializable
