package com.solvilin.client.view.callbacks

// The home dashboard checks the member in to the booking whose live stream is joined
interface CheckInHomeListener {
    fun postCheckIn(bookingID: String)
}
