/*
 * Extension functions that give a View a new GradientDrawable background, either a rounded
 * rectangle or an oval, filled with a solid color and optionally stroked. Each call builds a fresh
 * drawable and replaces the view's current background. Radius and stroke width are in pixels. The
 * @JvmName functions at the end wrap the extensions for Java callers.
 */
package com.solvilin.client.extensions

import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.annotation.ColorInt

/**
 * A radius of 0 gives square corners, while a radius of half the height gives fully rounded ends.
 */
fun View.setRectangleContainedDrawable(
    @ColorInt solidColor: Int,
    radius: Float
) {
    GradientDrawable().also { drawable ->
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.setColor(solidColor)
        drawable.cornerRadius = radius
    }.also {
        background = it
    }
}

fun View.setRectangleOutlinedDrawable(
    strokeWidth: Int,
    @ColorInt strokeColor: Int,
    @ColorInt solidColor: Int,
    radius: Float
) {
    GradientDrawable().also { drawable ->
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.setColor(solidColor)
        drawable.setStroke(strokeWidth, strokeColor)
        drawable.cornerRadius = radius
    }.also {
        background = it
    }
}

fun View.setCircleContainedDrawable(
    @ColorInt solidColor: Int
) {
    GradientDrawable().also { drawable ->
        drawable.shape = GradientDrawable.OVAL
        drawable.setColor(solidColor)
    }.also {
        background = it
    }
}

/**
 * The oval fills the view's bounds, so it is a circle only when the view is square.
 */
fun View.setCircleOutlinedDrawable(
    strokeWidth: Int,
    @ColorInt strokeColor: Int,
    @ColorInt solidColor: Int
) {
    GradientDrawable().also { drawable ->
        drawable.shape = GradientDrawable.OVAL
        drawable.setColor(solidColor)
        drawable.setStroke(strokeWidth, strokeColor)
    }.also {
        background = it
    }
}

/**
 * JvmName avoids a clash, because the extension and this function both compile to
 * setRectangleContainedDrawable(View, int, float).
 */
@JvmName("setRectangleContainedDrawableOf")
fun setRectangleContainedDrawable(view: View, @ColorInt solidColor: Int, radius: Float) =
    view.setRectangleContainedDrawable(solidColor, radius)

@JvmName("setRectangleOutlinedDrawableOf")
fun setRectangleOutlinedDrawable(view: View, strokeWidth: Int, @ColorInt strokeColor: Int, @ColorInt solidColor: Int, radius: Float) =
    view.setRectangleOutlinedDrawable(strokeWidth, strokeColor, solidColor, radius)

@JvmName("setCircleContainedDrawableOf")
fun setCircleContainedDrawable(view: View, @ColorInt solidColor: Int) = view.setCircleContainedDrawable(solidColor)
