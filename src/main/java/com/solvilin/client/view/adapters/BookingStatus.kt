/*
 * Names seven booking states, with each constant holding its matching string in value.
 */
package com.solvilin.client.view.adapters

enum class BookingStatus(val value: String) {
    Booked("booked"),
    Invite("invite"),
    WaitList("waitlist"),
    AwaitingConfirmation("awaitingConfirmation"),
    WaitListConfirmation("waitlistConfirmation"),
    CheckedIn("checkedIn"),
    Cancelled("cancelled")
}
