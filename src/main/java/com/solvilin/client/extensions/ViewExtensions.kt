/*
 * Small Android UI helpers cover visibility, inflation into a parent, a null-safe Boolean default,
 * compat drawable and color lookups, hiding the soft keyboard, and tinting a Switch. All keyboard
 * hiding goes through Context.hideKeyboard(view); the Fragment and Activity variants only choose
 * which view's window token to pass. Each Switch helper builds ColorStateLists over the same three
 * state sets and applies them to the thumb and track drawables. Colors come from
 * ColorHelper.getSecondaryColor() via Color.parseColor, which throws IllegalArgumentException on
 * text it cannot parse. The @JvmName functions give Java callers static forms whose signatures
 * don't clash with the extensions.
 */
package com.solvilin.client.extensions

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Switch
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment

fun View.makeVisible(){
    this.visibility = View.VISIBLE
}

/**
 * INVISIBLE still reserves the view's layout space.
 */
fun View.makeInVisible(){
    this.visibility = View.INVISIBLE
}

/**
 * With attachToRoot false, the new view takes layout params from this parent but is not added, and
 * the new view is returned. With true, LayoutInflater adds it and returns this parent instead.
 */
fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}

fun Boolean?.orFalse() = this ?: false

fun Context.getDrawableCompat(@DrawableRes drawable: Int) = ContextCompat.getDrawable(this, drawable)

fun Context.getColorCompat(@ColorRes color: Int) = ContextCompat.getColor(this, color)

fun TextView.setTextColorRes(@ColorRes color: Int) = setTextColor(context.getColorCompat(color))

@JvmName("getColorCompatOf")
fun getColorCompat(context: Context, @ColorRes color: Int) = context.getColorCompat(color)

@JvmName("setTextColorResOf")
fun setTextColorRes(textView: TextView, @ColorRes color: Int) = textView.setTextColorRes(color)

fun Fragment.hideKeyboard() {
    // Does nothing if the fragment has no view or no attached activity.
    view?.let { activity?.hideKeyboard(it) }
}
/**
 * Convenience method to call on activity
 */
fun Activity.hideKeyboard() {
    // When nothing has focus, a throwaway View is passed in, and its window token is null.
    hideKeyboard(currentFocus ?: View(this))
}

@JvmName("hideKeyboardOf")
fun hideKeyboard(activity: Activity) = activity.hideKeyboard()
/**
 * Extension method to hide keyboard
 */
fun Context.hideKeyboard(view: View) {
    // Flags 0 asks for the keyboard to be hidden with no extra conditions.
    val inputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}
fun setSecondaryColorOnSwitch(switch: Switch){
    // ColorStateList uses the first state set the view's state matches, so the trailing empty set
    // acts as the default. Because all three colors are equal, the tint is the same whether the
    // switch is disabled, checked or neither.
    val states = arrayOf(
        intArrayOf(-android.R.attr.state_enabled),
        intArrayOf(android.R.attr.state_checked),
        intArrayOf()
    )
    val thumbColors = intArrayOf(
        Color.WHITE,
        Color.WHITE,
        Color.WHITE,
    )
    val trackColors = intArrayOf(
        Color.parseColor(ColorHelper.getSecondaryColor()),
        Color.parseColor(ColorHelper.getSecondaryColor()),
        Color.parseColor(ColorHelper.getSecondaryColor()),
    )
    val thumbColorStateList = ColorStateList(states, thumbColors)
    val trackColorStateList = ColorStateList(states, trackColors)

    // The thumb stays white and the track takes the secondary color in every state.
    switch.thumbDrawable.setTintList(thumbColorStateList)
    switch.trackDrawable.setTintList(trackColorStateList)
}
fun switchEnabledTrackColor(switch: Switch){
    val states1 = arrayOf(
        intArrayOf(-android.R.attr.state_enabled),
        intArrayOf(android.R.attr.state_checked),
        intArrayOf()
    )

    val trackColors1 = intArrayOf(
        Color.parseColor(ColorHelper.getSecondaryColor()),
        Color.parseColor(ColorHelper.getSecondaryColor()),
        Color.parseColor(ColorHelper.getSecondaryColor()),
    )

    val trackColorStateList1 = ColorStateList(states1, trackColors1)

    // The same list goes to both drawables, so the thumb and track share the secondary color.
    switch.trackDrawable.setTintList(trackColorStateList1)
    switch.thumbDrawable.setTintList(trackColorStateList1)
}

fun switchDisabledTrackColor(switch: Switch){
    val states1 = arrayOf(
        intArrayOf(-android.R.attr.state_enabled),
        intArrayOf(android.R.attr.state_checked),
        intArrayOf()
    )

    val trackColors1 = intArrayOf(
        ColorUtils.setAlphaComponent(Color.parseColor(ColorHelper.getSecondaryColor()),50),
        ColorUtils.setAlphaComponent(Color.parseColor(ColorHelper.getSecondaryColor()),50),
        ColorUtils.setAlphaComponent(Color.parseColor(ColorHelper.getSecondaryColor()),50),
    )

    val trackColorStateList1 = ColorStateList(states1, trackColors1)

    switch.trackDrawable.setTintList(trackColorStateList1)
    switch.thumbDrawable.setTintList(trackColorStateList1)
}
fun switchCheckedFalseTrackColor(switch: Switch){
    val states1 = arrayOf(
        intArrayOf(-android.R.attr.state_enabled),
        intArrayOf(android.R.attr.state_checked),
        intArrayOf()
    )


    // Gives a gray track under a white thumb, regardless of state.
    val trackColors1 = intArrayOf(
        Color.GRAY,
        Color.GRAY,
        Color.GRAY,
    )
    val trackColorStateList1 = ColorStateList(states1, trackColors1)




    val states2 = arrayOf(
        intArrayOf(-android.R.attr.state_enabled),
        intArrayOf(android.R.attr.state_checked),
        intArrayOf()
    )

    val thumbColors2 = intArrayOf(
        Color.WHITE,
        Color.WHITE,
        Color.WHITE,
    )

    val thumbColorStateList = ColorStateList(states2, thumbColors2)

    switch.trackDrawable.setTintList(trackColorStateList1)
    switch.thumbDrawable.setTintList(thumbColorStateList)
}
