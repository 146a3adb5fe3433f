/*
 * Groups the customer's outstanding payments, payment methods, failed payments and account-credit
 * settings.
 */
package com.solvilin.client.data.response

/**
 * All three lists are nullable, so callers must treat a missing list separately from an empty one.
 */
data class BillingInfo(
    val outstandingPayment: ArrayList<OutstandingPaymentBillingInfo>?,
    val paymentMethod: ArrayList<PaymentMethodBillingInfo>?,
    val accountCreditRecurring: Boolean,
    val accountCredit: Double,
    val failedPayment: ArrayList<FailedPaymentBillingInfo>?
)
