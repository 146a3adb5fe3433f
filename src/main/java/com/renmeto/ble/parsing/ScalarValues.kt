/*
 * Extension functions turning a raw Int or Long into a Double equal to value × multiplier ×
 * 10^decimalExponent × 2^binaryExponent.
 */
package com.renmeto.ble.parsing

import kotlin.math.pow

/**
 * For example, 100 with multiplier 1, decimalExponent 0 and binaryExponent -5 gives 3.125.
 */
fun Int.toScalar(multiplier: Int, decimalExponent: Int, binaryExponent: Int): Double {
    return this.toDouble() * multiplier * (10.0.pow(decimalExponent)) * (2.0.pow(binaryExponent))
}

fun Long.toScalar(multiplier: Int, decimalExponent: Int, binaryExponent: Int): Double {
    return this.toDouble() * multiplier * (10.0.pow(decimalExponent)) * (2.0.pow(binaryExponent))
}
