/*
 * Builds a Bundle from key-value pairs, leaving out any pair whose value is null.
 */
package com.solvilin.client.extensions

import android.os.Bundle
import androidx.core.os.bundleOf
import kotlin.Pair

fun bundleOfNotNull(vararg pairs: Pair<String, Any?>): Bundle {
    return bundleOf(* pairs.filter { it.second != null }.toTypedArray())
}
