/*
 * Holds three label strings as an immutable value that Java object serialization can write.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class SessionClassTimeInfo (
    val labelFilterStr: String,
    val labelFilterTime: String,
    val labelFilterValue: String
): Serializable
