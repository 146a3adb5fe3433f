/*
 * Opens My Packages from the More tab and checks the credits shown for client-1's packages. It
 * then switches off the Unlimited Monthly membership's auto-renew from its detail screen and
 * checks that the change is saved in the studio data.
 */
package com.solvilin.client.packages

import android.widget.CompoundButton
import com.solvilin.client.AppTest
import com.solvilin.client.R
import com.solvilin.client.view.activity.MyPackageDetailActivity
import com.solvilin.client.view.activity.MyPackagesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class MyPackagesTest : AppTest() {

    @Test
    fun myPackagesListTheCreditsLeftAndAMembershipsAutoRenewIsSwitchedOff() {
        val mine = fromMore(R.id.myPackagesLayout, MyPackagesActivity::class.java)
        val rows = shown(mine)
        // The row texts serve as the failure message, so a miss shows what was listed.
        assertTrue(rows.toString(), rows.containsAll(listOf("10 Class Pack", "5 Remaining", "Unlimited Monthly")))
        tap(mine, "Unlimited Monthly")
        val detail = next(mine, MyPackageDetailActivity::class.java)
        val toggle = detail.findViewById<CompoundButton>(R.id.autoRenewToggleButton)
        // Auto-renew starts on and can be changed.
        assertTrue(toggle.isChecked && toggle.isEnabled)
        assertTrue(shown(detail).toString(), shown(detail).any { it.startsWith("Next billing on") })
        click(toggle)
        assertEquals("Auto-renew for Unlimited Monthly is now off", toast())
        assertFalse(myPackages().first { it.get("packageID").asString == "pkg-unlimited" }.get("autoRenew").asBoolean)
    }
}
