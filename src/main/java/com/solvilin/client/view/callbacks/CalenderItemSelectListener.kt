/*
 * Reports a calendar pick: a range string, one date, or start and end dates.
 */
package com.solvilin.client.view.callbacks

interface CalenderItemSelectListener {
    fun dateRange(selectedDateRange: String)
    fun singleDateSelection(startDate: String)
    fun viewModelApiCall(startDate: String, endDate: String)
}
