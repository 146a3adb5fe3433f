/*
 * Maps each kind of payment to a fixed string in value, mostly camel case such as
 * "requestBooking".
 */
package com.solvilin.client.view.activity

enum class PaymentType(val value: String) {
    Packages("packages"),
    Sessions("sessions"),
    RequestBooking("requestBooking"),
    Invites("invites"),
    RetryPayment("retryPayment"),
    MasterOutstanding("masterOutstanding"),
    MasterRecurring("masterRecurring"),
    GiftCard("giftCard")
}
