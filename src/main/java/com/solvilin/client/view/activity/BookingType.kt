package com.solvilin.client.view.activity

/**
 * Type of the user booking
 */
enum class BookingType {
  /**
   * Distinct from the same-named constants in BookButtonStatus and BookingStatus.
   */
  Book,
  WaitList,
  ConfirmWaitList,
  Cancel
}
