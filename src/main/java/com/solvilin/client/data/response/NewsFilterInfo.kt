/*
 * Holds one news filter row as a mutable, Serializable value; rowOrder defaults to 0 when omitted.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class NewsFilterInfo(
    var rowType: String,
    var rowTitle: String,
    var rowEntryID: String,
    var rowImageUrl: String,
    var rowOrder: Int = 0
) : Serializable
