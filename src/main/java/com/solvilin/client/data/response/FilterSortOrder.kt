/*
 * Pairs a Double sort key with a reassignable ArticleType3Info object.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class FilterSortOrder(val sortOrder: Double, var anyObject: ArticleType3Info) : Serializable
