/*
 * Holds a member's home-screen summary as one Serializable value: barcode and join date, lists of
 * payments, invites, agreements, bookings, packages and intro offers, and five integer counts
 * covering lifetime, the last 30 days, this week, this month and the previous month.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class HomeInfo(
    var barcode: String,
    var joinDate: String,
    var failedPayments: ArrayList<FailedPayment>,
    var outstandingPayments: ArrayList<OutstandingPayment>,
    var sessionInvite: ArrayList<SessionInvite>,
    var pendingAgreement: ArrayList<PendingAgreement>,
    var sessions: String,
    var nextBooking: ArrayList<NextBooking>,
    var statsLifetime: Int,
    var statsLast30: Int,
    var statsWeekly: Int,
    var statsThisMonth: Int,
    var statsPreviousMonth: Int,
    var activePackages: ArrayList<ActivePackages>,
    var cmsActivePackages: ArrayList<ActivePackages>,
    var packages: String,
    var introOffer: ArrayList<IntroOffer>
) : Serializable
