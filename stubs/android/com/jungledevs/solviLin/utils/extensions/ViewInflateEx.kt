// Stand-in for the com.jungledevs.solviLin inflate helpers (the maker's other code base, not in the tree).
package com.jungledevs.solviLin.utils.extensions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

fun ViewGroup.inflateWithoutAttaching(@LayoutRes layout: Int): View =
    LayoutInflater.from(context).inflate(layout, this, false)

fun @receiver:LayoutRes Int.inflate(parent: ViewGroup): View = parent.inflateWithoutAttaching(this)
