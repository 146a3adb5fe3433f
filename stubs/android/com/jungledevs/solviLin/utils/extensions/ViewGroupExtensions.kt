// Stand-in for com.jungledevs.solviLin.utils.extensions (leftover helpers of another code base, in no registry):
// the inflate form ScanResultAdapter uses, joined to the app's ViewGroup.inflate.
package com.jungledevs.solviLin.utils.extensions

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.solvilin.client.extensions.inflate

fun ViewGroup.inflateWithoutAttaching(@LayoutRes layout: Int): View = inflate(layout, false)
