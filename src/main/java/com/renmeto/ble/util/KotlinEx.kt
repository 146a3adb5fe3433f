package com.renmeto.ble.util

/** Calls [block] if [condition] is true and returns its result, otherwise returns null. */
inline fun <T> runIf(condition: Boolean, block: () -> T) = if (condition) block() else null
