/*
 * Two-value enum naming the integer width of a heart-rate value: UINT8 or UINT16.
 */
package com.renmeto.ble.model.heartrate

enum class HeartRateValueFormat {
    UINT8,
    UINT16,
}
