/*
 * Names spot actions: paying with credits or a casual rate, free sessions, waitlist and deduction
 * confirmations, and accepting invites.
 */
package com.solvilin.client.view.activity

enum class SpotEvent {

        PayWithCredits,
        FreeSession,
        CasualRate,
        ConfirmWaitlistCredits,
        ConfirmDeductCredits,
        JoinPay,
        AcceptInvitePayCredits,
        AcceptInviteCasualRate,
        AcceptInviteFreeSession,


}
