/*
 * Plays videos in JWPlayerActivity reached from the home, for an on-demand article and for a live
 * booking. loadedUrl grants the Bluetooth permissions, enables the adapter and taps the player's
 * Bluetooth button. It then reads the url from the intent that button starts. screenKeptOn reads
 * the window's keep-screen-on flag, which taps on the player view set and clear.
 */
package com.solvilin.client.device

import android.Manifest
import android.view.View
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import com.google.gson.JsonParser
import com.solvilin.client.AppTest
import com.solvilin.client.R
import com.solvilin.client.home.dashboard
import com.solvilin.client.home.home
import com.solvilin.client.home.record
import com.solvilin.client.home.tap
import com.solvilin.client.home.tapTab
import com.solvilin.client.infinitecycle.BleActivity
import com.solvilin.client.infinitecycle.JWPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.ZoneId
import java.time.ZonedDateTime

class VideoTest : AppTest() {

    /**
     * Infix and binds tighter than !=, so this tests the masked bit.
     */
    private fun screenKeptOn(player: JWPlayerActivity) = player.window.attributes.flags and FLAG_KEEP_SCREEN_ON != 0

    /** the url the player loaded, as its Bluetooth button hands it to the bike screen */
    private fun loadedUrl(player: JWPlayerActivity): String? {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        // With the adapter off, the button starts the enable request instead of the bike screen.
        shadowOf(app.appComponent.bluetoothAdapter).setEnabled(true)
        shadowOf(player).clickMenuItem(R.id.bluetooth_item)
        val ble = shadowOf(player).nextStartedActivityForResult.intent
        assertEquals(BleActivity::class.java.name, ble.component?.className)
        return ble.getStringExtra("videoUrl")
    }

    @Test
    fun aMembersVideoArticlePlaysWithItsDetailsAndKeepsTheScreenOnWhilePlaying() {
        val tabs = home()
        tapTab(tabs, "Digital")
        tap(tabs, "Power ride 45")
        val player = next(tabs, JWPlayerActivity::class.java)
        // The article's details show in this order in their block above the video.
        assertEquals(listOf("Power ride 45", "Maya Chen", "45 min", "High", "Cardio", "Bike"),
            visibleTexts(player.findViewById<View>(R.id.articleType3Layout)))
        assertEquals("https://content.jwplatform.com/videos/jw-ride45-studioplayer.mp4", loadedUrl(player))
        // The first tap keeps the screen on while playing; the second clears the flag again.
        click(player.findViewById(R.id.jwplayer))
        assertTrue(screenKeptOn(player))
        click(player.findViewById(R.id.jwplayer))
        assertFalse(screenKeptOn(player))
    }

    @Test
    fun joiningTheNextBookingsLiveStreamPlaysItAndChecksTheMemberIn() {
        // Turns cls-live into a session at site-bondi starting in 10 minutes, with the stream url
        // in zoomJoinURL; its day and time fields are dropped.
        record("sessions", "sessionID", "cls-live").apply {
            listOf("days", "startTime", "endTime").forEach { remove(it) }
            addProperty("siteID", "site-bondi"); addProperty("startsInMinutes", 10)
            addProperty("zoomJoinURL", "https://cdn.jwplayer.com/live/events/Xy12AbCd.m3u8")
        }
        // Dated by the Sydney calendar ten minutes from now, so the booking's date moves to the
        // next day with the session if that time crosses midnight there.
        studio.list("bookings").add(JsonParser.parseString("""{"bookingID": "bk-live", "clientID": "client-1", "sessionID": "cls-live",
            "sessionDate": "${ZonedDateTime.now(ZoneId.of("Australia/Sydney")).plusMinutes(10).toLocalDate()}", "bookingType": "class", "status": "booked", "paymentMethod": "freesession"}""").asJsonObject)
        val tabs = home()
        // The live booking shows on the dashboard before it is joined.
        assertTrue(dashboard(tabs).contains("  Live Mobility"))
        click(tabs.findViewById(R.id.zoomLayout))
        val player = next(tabs, JWPlayerActivity::class.java)
        // Joining checks the member in: the booking becomes checkedIn and exactly one visit is
        // recorded for it.
        assertEquals("checkedIn", record("bookings", "bookingID", "bk-live").get("status").asString)
        assertEquals(1, studio.list("visits").count { it.asJsonObject.get("bookingID")?.asString == "bk-live" })
        // A live stream hides the article details block.
        assertFalse(player.findViewById<View>(R.id.articleType3Layout).isShown)
        assertEquals("https://cdn.jwplayer.com/live/events/Xy12AbCd.m3u8", loadedUrl(player))
        click(player.findViewById(R.id.jwplayer))
        assertTrue(screenKeptOn(player))
    }
}
