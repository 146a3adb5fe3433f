/*
 * Drives the forgot-password, reset, new-password and change-password screens end to end. Each
 * test types into fields and clicks buttons as a member would. It then checks two things: what the
 * screens show (toasts, dialog text, error views, whether a button is enabled) and what the
 * studio's client record holds afterwards. All four tests act on the member "client-2", whose
 * password before any change is "Str0ngPass!".
 */
package com.solvilin.client.account

import android.view.View
import com.solvilin.client.AppTest
import com.solvilin.client.R
import com.solvilin.client.view.activity.BottomMenuTabsActivity
import com.solvilin.client.view.activity.ChangePasswordActivity
import com.solvilin.client.view.activity.CreateNewPassActivity
import com.solvilin.client.view.activity.ResetPasswordActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class PasswordTest : AppTest() {

    /**
     * Looks the record up again on each call, so a test that calls it after a step reads the state
     * that step left. The !! makes an unknown id fail the test right here.
     */
    private fun client(id: String = "client-2") = studio.findIn("clients", "clientID", id)!!

    @Test
    fun forgotPasswordMailsATemporaryOneThatLeadsToChoosingANewPassword() {
        // With empty credentials the login button stays disabled, so logInThroughScreens clicks
        // nothing and leaves the login screen open; the test only uses it to reach the reset link.
        val login = logInThroughScreens("", "")
        click(login.view(R.id.resetPasswordTextview))
        val reset = next(login, ResetPasswordActivity::class.java)
        reset.type(R.id.emailAddressTextInputEditText, "priya@solvilin.example")
        click(reset.view(R.id.btnResetPassword))
        assertEquals("We have e-mailed a temporary password to priya@solvilin.example", toast())
        assertTrue("We have e-mailed you a temporary password. Log in with it, then choose a new password." in visibleTexts(ShadowDialog.getLatestDialog().window!!.decorView))
        // The stored password no longer equals the member's old one, so the reset replaced it with
        // a temporary password.
        assertNotEquals("Str0ngPass!", client().get("password").asString)

        // The temporary password is unknown to the test, so it is read back from the record and
        // used to log in. That login opens the create-new-password screen rather than home.
        val again = logInThroughScreens("priya@solvilin.example", client().get("password").asString)
        val create = next(again, CreateNewPassActivity::class.java)
        create.type(R.id.createNewPasswordTextInputEditText, "N3wPassword!")
        create.type(R.id.confirmNewPasswordTextInputEditText, "N3wPassword!")
        click(create.view(R.id.btnSaveAndContinue))
        assertEquals("Your password has been changed", toast())
        next(create, BottomMenuTabsActivity::class.java)
        assertEquals("N3wPassword!", client().get("password").asString)
        // After the new password is saved, the record's passwordReset flag reads false.
        assertFalse(client().get("passwordReset").asBoolean)
    }

    @Test
    fun resetForAnUnknownEMailIsRefusedWithTheServersMessage() {
        // Opened directly, without logging in: resetting needs no session.
        val reset = launch(ResetPasswordActivity::class.java)
        reset.type(R.id.emailAddressTextInputEditText, "nobody@solvilin")
        // "nobody@solvilin" has no dot after the @, and the button stays disabled. The address is
        // checked on the screen before any request is sent.
        assertFalse(reset.view(R.id.btnResetPassword).isEnabled)
        reset.type(R.id.emailAddressTextInputEditText, "nobody@solvilin.example")
        click(reset.view(R.id.btnResetPassword))
        assertEquals("There is no account with this e-mail", toast())
        // A refused reset shows only the toast; no dialog is opened.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun newPasswordMustBeEightCharactersAndConfirmed() {
        logIn("client-2")
        val create = launch(CreateNewPassActivity::class.java)
        create.type(R.id.createNewPasswordTextInputEditText, "short")
        // "short" has 5 characters, fewer than 8, so the length error shows while typing.
        assertEquals(View.VISIBLE, create.view(R.id.createNewPasswordLengthError).visibility)
        create.type(R.id.createNewPasswordTextInputEditText, "LongEnough1")
        create.type(R.id.confirmNewPasswordTextInputEditText, "LongEnough2")
        // The same confirm error view reports a confirmation that differs from the new password
        // ("LongEnough2" against "LongEnough1").
        assertEquals(View.VISIBLE, create.view(R.id.confirmNewPasswordLengthError).visibility)
        assertFalse(create.view(R.id.btnSaveAndContinue).isEnabled)
        create.type(R.id.confirmNewPasswordTextInputEditText, "LongEnough1")
        assertEquals(View.GONE, create.view(R.id.confirmNewPasswordLengthError).visibility)
        // Both fields are at least 8 characters and they match, so the error hides and saving is
        // allowed.
        assertTrue(create.view(R.id.btnSaveAndContinue).isEnabled)
    }

    @Test
    fun changePasswordChecksTheOldPassword() {
        val profile = openProfile("client-2")
        click(profile.view(R.id.changePasswordLayout))
        val change = next(profile, ChangePasswordActivity::class.java)
        change.type(R.id.oldPasswordTextInputEditText, "NotMyPassword")
        change.type(R.id.newPasswordTextInputEditText, "Sh1nyNewPass")
        change.type(R.id.confirmNewPasswordTextInputEditText, "Sh1nyNewPass")
        click(change.view(R.id.btnChangePassword))
        assertEquals("The old password is incorrect", toast())
        // A wrong old password stops the flow on this screen: no activity is started.
        assertNull(shadowOf(change).nextStartedActivity)

        // Only the old-password field is retyped; the new and confirm fields keep "Sh1nyNewPass"
        // from the first try.
        change.type(R.id.oldPasswordTextInputEditText, "Str0ngPass!")
        click(change.view(R.id.btnChangePassword))
        next(change, BottomMenuTabsActivity::class.java)
        assertEquals("Sh1nyNewPass", client().get("password").asString)
    }
}
