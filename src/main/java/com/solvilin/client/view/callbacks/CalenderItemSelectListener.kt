package com.solvilin.client.view.callbacks

/**
 * Gets the period chosen in a history screen's period list or calendar sheet.
 */
interface CalenderItemSelectListener {
    /** text of the chosen range for the "Choose date" chip ("" puts the label back) */
    fun dateRange(selectedDateRange: String)

    /** loads the history between the two dates (yyyy-MM-dd) */
    fun viewModelApiCall(startDate: String, endDate: String)

    fun singleDateSelection(startDate: String)
}
