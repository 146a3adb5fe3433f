package com.solvilin.client.view.widgets

import android.os.SystemClock
import android.view.View

/** A click listener that ignores clicks coming within a second of the last one it handled (no double bookings). */
abstract class SingleClickListener : View.OnClickListener {
    private var lastClickTime = 0L

    abstract fun performClick(v: View)

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < MIN_CLICK_INTERVAL) return
        lastClickTime = now
        performClick(v)
    }

    companion object {
        private const val MIN_CLICK_INTERVAL = 1000L
    }
}
