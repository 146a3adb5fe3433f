/*
 * Pairs each class booking state with the lowercase string held in value, for example
 * WaitListConfirmation with waitlistconfirmation.
 */
package com.solvilin.client.view.activity

enum class BookingStatus(val value: String) {
  // Class Booking States
  Booked("booked"),
  WaitList("waitlist"),
  WaitListConfirmation("waitlistconfirmation"),
  AwaitingConfirmation("awaitingconfirmation"),
  CheckedIn("checkedin"),
  Invite("invite"),
  LateCancel("latecancel")
}
