/*
 * Drives waitlist states of seeded classes from their detail screens. Each outcome is checked in
 * two places: the class's status in My bookings, found by statusIn below the date's header, and
 * the waitlist records in the studio data, found by waitlist. The offers and invites on days 3, 4
 * and 5 already exist, so those tests only tap the detail's last buttons. The joins on day 2 go
 * through the package sheet where the class takes credits, which costs one.
 */
package com.solvilin.client.classes

import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.convertDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class WaitlistTest : ClassesTest() {

    /**
     * The ISO date converted from DateFormat2 to DateFormat7, the form of the date headers in My
     * bookings.
     */
    private fun header(offset: Long) = day(offset).convertDate(DateFormat.DateFormat2.value, DateFormat.DateFormat7.value)

    private fun statusIn(myBookings: List<String>, name: String, offset: Long): String {
        // If the header is absent, from is -1 and the subList on the next line throws.
        val from = myBookings.indexOf(header(offset))
        // The first text equal to name at or after the header, plus 3, is its status. For example,
        // a header at 8 and the name at 2 within the sublist give name 10 and status 13.
        return myBookings[myBookings.subList(from, myBookings.size).indexOf(name) + from + 3]
    }

    /**
     * The first waitlist record for this client, class and date; first throws if none exists.
     */
    private fun waitlist(clientID: String, sessionID: String, offset: Long) = studio.db.getAsJsonArray("waitlists").map { it.asJsonObject }
        .first { it.get("clientID").asString == clientID && it.get("sessionID").asString == sessionID && it.get("sessionDate").asString == day(offset) }

    @Test
    fun aFullClassOffersItsWaitlist() {
        val detail = openClass("Barre Express", 2)
        tap(detail, "Join waitlist")
        // The status shows place 1 on the waitlist.
        assertEquals("Waitlist • #1", statusIn(visibleTexts(backToTabs(detail)), "Barre Express", 2))
    }

    @Test
    fun aWaitlistThatTakesCreditsAsksForThePackage() {
        val detail = openClass("Core Conditioning", 2)
        tap(detail, "Join waitlist")
        val sheet = sheet(detail)
        // The sheet has its own Join waitlist button, which is tapped only after a package is
        // chosen.
        assertTrue(visibleTexts(sheet).contains("Join waitlist"))
        tap(sheet, "10 Class Pack")
        tap(sheet, "Join waitlist")
        assertEquals("Waitlist • #1", statusIn(visibleTexts(backToTabs(detail)), "Core Conditioning", 2))
        // Joining this waitlist took one credit from the pack.
        assertEquals(4, studio.findIn("clientPackages", "packageSubscriptionID", "sub-1001")!!.get("creditsRemaining").asInt)
    }

    @Test
    fun anOfferedSpotCanBeConfirmed() {
        val detail = openClass("Barre Express", 3)
        // An offered spot ends the detail with these two buttons.
        assertEquals(listOf("Confirm booking", "Cancel booking"), visibleTexts(detail).takeLast(2))
        tap(detail, "Confirm booking")
        assertEquals("Booked", statusIn(visibleTexts(backToTabs(detail)), "Barre Express", 3))
    }

    @Test
    fun leavingAnOfferedSpotPassesItOn() {
        val detail = openClass("Barre Express", 3)
        tap(detail, "Cancel booking")
        backToTabs(detail)
        assertEquals("cancelled", waitlist("client-1", "cls-barre", 3).get("status").asString)
        // Leaving cancels the member's record, and client-3 moves to waitlistConfirmation.
        assertEquals("waitlistConfirmation", waitlist("client-3", "cls-barre", 3).get("status").asString)
    }

    @Test
    fun anInviteCanBeAccepted() {
        val detail = openClass("Barre Express", 5)
        assertEquals(listOf("Accept invite", "Decline invite"), visibleTexts(detail).takeLast(2))
        tap(detail, "Accept invite")
        assertEquals("Booked", statusIn(visibleTexts(backToTabs(detail)), "Barre Express", 5))
    }

    @Test
    fun anInviteCanBeDeclined() {
        val detail = openClass("Vinyasa Flow", 4)
        tap(detail, "Decline invite")
        // Declining leaves no class under the day-4 header, so the header itself is gone.
        assertFalse(visibleTexts(backToTabs(detail)).contains(header(4)))
        // The text two after the name may be empty or "20 Spots left"; both map to "", so any
        // status or invite label there fails.
        assertEquals("", visibleTexts(schedule(4)).let { it[it.indexOf("Vinyasa Flow") + 2] }.let { if (it == "20 Spots left") "" else it })
    }

    @Test
    fun aWaitlistFilledMeanwhileRefusesTheMember() {
        val detail = openClass("Barre Express", 2)
        // Two other clients join the waitlist after the detail opened, with seq 10 and 11, so the
        // member's join meets a full list.
        listOf("client-2", "client-3").forEachIndexed { i, other ->
            studio.list("waitlists").add(studio.gson.toJsonTree(mapOf("waitlistID" to "wl-x$i", "clientID" to other, "sessionID" to "cls-barre",
                "sessionDate" to day(2), "status" to "waitlist", "seq" to 10 + i)))
        }
        tap(detail, "Join waitlist")
        assertEquals("The waitlist of Barre Express is full", ShadowToast.getTextOfLatestToast())
        // The refused join wrote no waitlist record for the member on day 2.
        assertTrue(studio.list("waitlists").none { it.asJsonObject.get("clientID").asString == "client-1" && it.asJsonObject.get("sessionDate").asString == day(2) })
    }
}
