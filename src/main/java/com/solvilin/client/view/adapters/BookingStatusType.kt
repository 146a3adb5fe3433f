/*
 * Mirrors BookingStatus's seven string values in a different order, with the cancelled constant
 * named Canceled.
 */
package com.solvilin.client.view.adapters

enum class BookingStatusType(val value: String) {
    Booked("booked"),
    Invite("invite"),
    WaitList("waitlist"),
    Canceled("cancelled"),
    AwaitingConfirmation("awaitingConfirmation"),
    WaitListConfirmation("waitlistConfirmation"),
    CheckedIn("checkedIn")
}
