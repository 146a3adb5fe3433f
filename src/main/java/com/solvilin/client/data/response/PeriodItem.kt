/*
 * Wraps one title string; equality and copy come from the data class.
 */
package com.solvilin.client.data.response

data class PeriodItem(
    val title: String
) {
}
