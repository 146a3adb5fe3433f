package com.solvilin.client.view.callbacks

// A body-scan graph redraws for the chosen period (index in its period list) or date range (yyyy-MM-dd)
interface GraphListener {
    fun onSelectPeriod(periodName: Int)
    fun onChooseDate(startDate: String, endDate: String)
}
