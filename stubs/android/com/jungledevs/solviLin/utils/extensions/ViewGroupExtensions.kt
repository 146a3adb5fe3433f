// Stand-in for com.jungledevs.solviLin.utils.extensions (leftover helpers of another code base, in no registry):
// the two inflate forms its callers use, joined to the app's ViewGroup.inflate.
package com.jungledevs.solviLin.utils.extensions

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.solvilin.client.extensions.inflate

/** Inflates this layout into [parent]'s layout params without attaching it. */
fun @receiver:LayoutRes Int.inflate(parent: ViewGroup): View = parent.inflate(this)

fun ViewGroup.inflateWithoutAttaching(@LayoutRes layout: Int): View = inflate(layout, false)
