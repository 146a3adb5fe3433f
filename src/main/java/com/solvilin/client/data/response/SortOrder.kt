/*
 * Pairs any object with a Double sort key; only the object is reassignable.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class SortOrder(
        val sortOrder: Double,
        var anyObject: Any
) : Serializable
