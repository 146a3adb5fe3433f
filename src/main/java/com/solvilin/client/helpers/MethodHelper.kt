/*
 * Gathers helpers that screens call directly: connectivity and empty-value checks, a stored
 * profile flag, the screen's density bucket, and dialogs and coloured toasts. The session-expired
 * dialog is the one path with side effects: its only button runs logOut, which wipes the default
 * preferences except the credential-save choice and restarts the app at the landing screen in a
 * fresh task. Every dialog button dismisses its dialog before running its follow-up step.
 */
package com.solvilin.client.helpers

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.util.DisplayMetrics
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.view.activity.LandingActivity
import org.json.JSONObject

object MethodHelper {

    fun isConnectingToInternet(): Boolean {
        val connectivity = OFSApplication.context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // Returns false when the application context, the connectivity service or an active
        // network is missing.
        return connectivity?.activeNetworkInfo?.isConnected ?: false
    }

    fun isNull(value: Any?): Boolean = when (value) {
        // Empty text, the literal text "null" and an empty JSON object all count as null; every
        // other type counts as present, even an empty list.
        null -> true
        is String -> value.isEmpty() || value == "null"
        is JSONObject -> value.length() == 0
        else -> false
    }

    /**
     * whether the profile properties the site asks for are still to be filled in
     */
    fun checkRedirectToPropertiesOrHome(activity: Activity): Boolean {
        // Reads the flag as a Boolean; when the key is absent, the default false comes back.
        return PreferenceHelper.defaultPrefs(activity)["pendingProperties", false] ?: false
    }

    /**
     * a status label fits on one line beside a title of this length
     */
    fun isStatusOneLineOrNot(text: String): Boolean = text.length <= 22

    fun getDensityName(context: Context?): String {
        val density = context?.resources?.displayMetrics?.densityDpi ?: DisplayMetrics.DENSITY_DEFAULT
        // The checks run from the highest bucket down, so a value between two constants takes the
        // lower name. For example, 400 dpi is below XXHIGH (480) but at least XHIGH (320), giving
        // "xhdpi"; a null context uses DENSITY_DEFAULT (160), giving "mdpi".
        return when {
            density >= DisplayMetrics.DENSITY_XXXHIGH -> "xxxhdpi"
            density >= DisplayMetrics.DENSITY_XXHIGH -> "xxhdpi"
            density >= DisplayMetrics.DENSITY_XHIGH -> "xhdpi"
            density >= DisplayMetrics.DENSITY_HIGH -> "hdpi"
            density >= DisplayMetrics.DENSITY_MEDIUM -> "mdpi"
            else -> "ldpi"
        }
    }

    /**
     * the server refused the session: tell the member, forget the log-in and go back to the landing screen
     */
    fun logoutDialog(activity: Activity?) {
        // No dialog is shown for a missing or finishing activity.
        if (activity == null || activity.isFinishing) return
        // The dialog cannot be cancelled, so OK is the only way out and it always logs out.
        AlertDialog.Builder(activity)
            .setMessage(activity.getString(R.string.sessionExpiredMessage))
            .setCancelable(false)
            .setPositiveButton(activity.getString(R.string.btnOk)) { dialog, _ ->
                dialog.dismiss()
                logOut(activity)
            }
            .show()
    }

    fun logoutDialogFragment(activity: Activity?) = logoutDialog(activity)

    private fun logOut(activity: Activity) {
        val prefs = PreferenceHelper.defaultPrefs(activity)
        val saveDialogFlag = prefs.getBoolean("credentialSaveDialog", false)
        // Clears every key and then writes the credential-save flag back, so the member's choice
        // about saving credentials outlives the log-out.
        prefs.edit().clear().apply()
        prefs["credentialSaveDialog"] = saveDialogFlag
        val intent = Intent(activity, LandingActivity::class.java)
        // NEW_TASK with CLEAR_TASK leaves the landing screen alone in a new task; finishAffinity
        // then closes this activity and those below it with the same affinity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        activity.startActivity(intent)
        activity.finishAffinity()
    }

    /**
     * a deep link led to something the server refused: say so and stay
     */
    fun deepLinkErrorDialog(activity: Activity, message: String?) {
        // A null message falls back to the record-not-found text; OK also closes the activity that
        // handled the link.
        AlertDialog.Builder(activity)
            .setMessage(message ?: activity.getString(R.string.recordNotFound))
            .setPositiveButton(activity.getString(R.string.btnOk)) { dialog, _ ->
                dialog.dismiss()
                activity.finish()
            }
            .show()
    }

    fun alertDialogMultiple(
        activity: Activity,
        title: String,
        message: String,
        positive: String,
        negative: String,
        onClick: (Int) -> Unit
    ) {
        // One listener serves both buttons. The which value is DialogInterface.BUTTON_POSITIVE or
        // BUTTON_NEGATIVE, so the caller tells the buttons apart by that constant.
        val listener = DialogInterface.OnClickListener { dialog, which ->
            dialog.dismiss()
            onClick(which)
        }
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positive, listener)
            .setNegativeButton(negative, listener)
            .show()
    }

    /**
     * Builds a long toast whose view is a padded TextView with white text on the given colour
     * resource. The toast spans the top of the screen and is moved down by yOffset pixels. Nothing
     * is shown for a null context.
     */
    fun showColorToast(context: Context?, message: String, @ColorRes color: Int, yOffset: Int) {
        if (context == null) return
        val toast = Toast.makeText(context, message, Toast.LENGTH_LONG)
        val text = TextView(context)
        text.text = message
        text.setPadding(32, 24, 32, 24)
        text.setTextColor(ContextCompat.getColor(context, R.color.white))
        text.setBackgroundColor(ContextCompat.getColor(context, color))
        toast.view = text
        toast.setGravity(Gravity.TOP or Gravity.FILL_HORIZONTAL, 0, yOffset)
        toast.show()
    }

    fun showColorToastCheckIn(activity: Activity?, message: String, @ColorRes color: Int, yOffset: Int) =
        showColorToast(activity, message, color, yOffset)
}
