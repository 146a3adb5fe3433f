/*
 * Kotlin helpers used across screens for status bar styling, button theming, fonts, view
 * visibility and runtime permissions. Many Context or Activity extensions have a top-level twin
 * that takes the receiver as an argument, and @JvmName gives each pair distinct static names for
 * Java callers. All button styles funnel into the private styleButton. It scales a fixed corner
 * radius and a stroke of one density unit, colours the label when the view is a TextView, and sets
 * the enabled state. Permission checks compare against PERMISSION_GRANTED, and each request passes
 * its own request code.
 */
package com.solvilin.client.extensions

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.solvilin.client.R

/**
 * Corner radius in dp. styleButton multiplies it by display density, so 8 at density 2.0 gives a
 * 16px radius.
 */
private const val BUTTON_RADIUS = 8f
/**
 * Request codes for ActivityCompat.requestPermissions. Each request uses a distinct code, so the
 * result callback can tell which permission an answer belongs to.
 */
private const val REQUEST_CAMERA = 2
private const val REQUEST_EXTERNAL_STORAGE = 3
private const val REQUEST_EXTERNAL_STORAGE_GALLERY = 4
private const val REQUEST_READ_CALENDAR = 5
private const val REQUEST_WRITE_CALENDAR = 6

/** white status bar with dark icons */
fun Activity.statusBarColor(window: Window) {
    // Assigning the flag, rather than or-ing it, clears any other systemUiVisibility flags the
    // decor view carried.
    window.statusBarColor = Color.WHITE
    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
}

@JvmName("statusBarColorOf")
fun statusBarColor(activity: Activity, window: Window) = activity.statusBarColor(window)

/** status bar in the studio's primary colour */
fun Activity.statusBarColored(window: Window) {
    // Color.parseColor throws IllegalArgumentException if ColorHelper.primaryColor is not a
    // parseable colour string.
    window.statusBarColor = Color.parseColor(ColorHelper.primaryColor)
    // Zero clears the light-status-bar flag that statusBarColor sets, so the icons go back to
    // their light form over the coloured bar.
    window.decorView.systemUiVisibility = 0
}

@JvmName("statusBarColoredOf")
fun statusBarColored(activity: Activity, window: Window) = activity.statusBarColored(window)

private fun Context.styleButton(button: View, fill: Int, stroke: Int, text: Int, enabled: Boolean) {
    // At density 2.75 the radius is 8 × 2.75 = 22px. The stroke width of 1 × 2.75 is truncated by
    // toInt to 2px.
    val radius = BUTTON_RADIUS * resources.displayMetrics.density
    button.setRectangleOutlinedDrawable((resources.displayMetrics.density * 1).toInt(), stroke, fill, radius)
    (button as? TextView)?.setTextColor(text)
    // The enabled state is set together with the style, so the disabled style also stops clicks
    // and every other style turns them back on.
    button.isEnabled = enabled
}

/**
 * Fill and stroke share the primary colour, so the border blends into the fill.
 */
fun Context.setContainedButton(button: View) = styleButton(
    button, Color.parseColor(ColorHelper.primaryColor), Color.parseColor(ColorHelper.primaryColor),
    Color.parseColor(ColorHelper.primaryTextColor), true
)

@JvmName("setContainedButtonOf")
fun setContainedButton(context: Context?, button: View) = context?.setContainedButton(button)

/**
 * The greys come from resources rather than ColorHelper, so the disabled look does not depend on
 * ColorHelper's strings.
 */
fun Context.setDisabledButton(button: View) = styleButton(
    button, getColorCompat(R.color.grey12), getColorCompat(R.color.grey12), getColorCompat(R.color.grey40), false
)

@JvmName("setDisabledButtonOf")
fun setDisabledButton(context: Context?, button: View) = context?.setDisabledButton(button)

/**
 * A transparent fill leaves only the primary-coloured border and label visible.
 */
fun Context.setOutlinedButton(button: View) = styleButton(
    button, Color.TRANSPARENT, Color.parseColor(ColorHelper.primaryColor), Color.parseColor(ColorHelper.primaryColor), true
)

@JvmName("setOutlinedButtonOf")
fun setOutlinedButton(context: Context?, button: View) = context?.setOutlinedButton(button)

fun Context.setSecondaryColorContainedButton(button: View) = styleButton(
    button, Color.parseColor(ColorHelper.secondaryColor), Color.parseColor(ColorHelper.secondaryColor),
    Color.parseColor(ColorHelper.secondaryTextColor), true
)

@JvmName("setSecondaryColorContainedButtonOf")
fun setSecondaryColorContainedButton(context: Context?, button: View) = context?.setSecondaryColorContainedButton(button)

/** a button made of a frame and its label, filled in the secondary colour */
fun referFriendSetContainedButton(context: Context, frame: FrameLayout, text: TextView) {
    // A FrameLayout is not a TextView, so styleButton colours only the frame. The separate label
    // gets its text colour on the next line.
    context.setSecondaryColorContainedButton(frame)
    text.setTextColor(Color.parseColor(ColorHelper.secondaryTextColor))
}

/** a button made of a frame and its label, outlined in the secondary colour */
fun buyGiftSetOutlinedButton(context: Context, frame: FrameLayout, text: TextView) {
    // styleButton is called directly because none of the public styles outlines in the secondary
    // colour.
    context.styleButton(frame, Color.TRANSPARENT, Color.parseColor(ColorHelper.secondaryColor), Color.parseColor(ColorHelper.secondaryColor), true)
    text.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
}

/**
 * ResourcesCompat.getFont can return null, so the system default face is the fallback.
 */
fun Context.getAvertaRegularFont(): Typeface = ResourcesCompat.getFont(this, R.font.averta_regular) ?: Typeface.DEFAULT

@JvmName("getAvertaRegularFontOf")
fun getAvertaRegularFont(context: Context): Typeface = context.getAvertaRegularFont()

/**
 * The fallback is DEFAULT_BOLD, so text keeps a heavier weight even when the font cannot be
 * loaded.
 */
fun Context.getAvertaSemiBoldFont(): Typeface = ResourcesCompat.getFont(this, R.font.averta_semibold) ?: Typeface.DEFAULT_BOLD

@JvmName("getAvertaSemiBoldFontOf")
fun getAvertaSemiBoldFont(context: Context): Typeface = context.getAvertaSemiBoldFont()

fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * Unlike INVISIBLE below, GONE also gives up the view's layout space.
 */
fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * True only for PERMISSION_GRANTED, so a denied permission and one never requested both return
 * false.
 */
private fun Context.hasPermission(permission: String) =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

fun Activity.checkPermissionForReadCalendar(): Boolean = hasPermission(Manifest.permission.READ_CALENDAR)

@JvmName("checkPermissionForReadCalendarOf")
fun checkPermissionForReadCalendar(activity: Activity): Boolean = activity.checkPermissionForReadCalendar()

fun Activity.checkPermissionForWriteCalendar(): Boolean = hasPermission(Manifest.permission.WRITE_CALENDAR)

@JvmName("checkPermissionForWriteCalendarOf")
fun checkPermissionForWriteCalendar(activity: Activity): Boolean = activity.checkPermissionForWriteCalendar()

/**
 * The request is asynchronous: the user's answer arrives later in the activity's permission result
 * callback under REQUEST_READ_CALENDAR, not as a return value.
 */
fun requestPermissionForReadCalendar(activity: Activity) =
    ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.READ_CALENDAR), REQUEST_READ_CALENDAR)

fun requestPermissionForWriteCalendar(activity: Activity) =
    ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_CALENDAR), REQUEST_WRITE_CALENDAR)

fun checkPermissionForCamera(activity: Activity): Boolean = activity.hasPermission(Manifest.permission.CAMERA)

fun requestPermissionForCamera(activity: Activity) =
    ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA)

fun checkPermissionForExternalStorage(activity: Activity): Boolean =
    activity.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)

fun requestPermissionForExternalStorage(activity: Activity) = ActivityCompat.requestPermissions(
    activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_EXTERNAL_STORAGE
)

fun requestPermissionForExternalStorageForGallery(activity: Activity) = ActivityCompat.requestPermissions(
    activity, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), REQUEST_EXTERNAL_STORAGE_GALLERY
)

/** a permission was refused for good: offer the app's settings page */
fun AlertForPermissionSetting(activity: Activity) {
    // Uri.fromParts builds a package: URI from this app's package name, which
    // ACTION_APPLICATION_DETAILS_SETTINGS needs to open this app's own page. The null listener on
    // Cancel just dismisses the dialog.
    AlertDialog.Builder(activity)
        .setMessage(activity.getString(R.string.permissionSettingMessage))
        .setPositiveButton(activity.getString(R.string.btnOk)) { _, _ ->
            activity.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
            )
        }
        .setNegativeButton(activity.getString(R.string.btnCancel), null)
        .show()
}
