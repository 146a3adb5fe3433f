package com.solvilin.client.view.activity

/**
 * BookMultiple class button type
 */
enum class BookMultipleStatus {
  /**
   * Each constant is one action the secondary booking button can show.
   */
  BookMultiple,
  CancelBooking,
  CancelWaitlist,
  DeclineInvite
}
