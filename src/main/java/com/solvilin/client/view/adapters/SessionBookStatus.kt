/*
 * Lists nine booking statuses, each paired with the string form stored in its value property.
 */
package com.solvilin.client.view.adapters

enum class SessionBookStatus(val value: String) {
    Booked("booked"),
    WaitList("waitlist"),
    AwaitingConfirmation("awaitingConfirmation"),
    WaitListConfirmation("waitlistConfirmation"),
    CheckedIn("checkedIn"),
    Cancelled("cancelled"),
    Invite("invite"),
    InEligible("ineligible"),
    LateCancel("lateCancel")
}
