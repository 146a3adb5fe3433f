package com.solvilin.client.view.activity

/**
 * Book button view status
 */
enum class BookButtonStatus {
  /**
   * Each constant is one state the book button can show.
   */
  Book,
  JoinWaitist,
  ConfirmBooking,
  AcceptInvite,
  ReJoin
}
