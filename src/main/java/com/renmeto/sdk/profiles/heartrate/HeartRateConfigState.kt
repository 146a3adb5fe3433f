/*
 * Steps of heart rate setup, from idle through enabling notifications to done.
 */
package com.renmeto.sdk.profiles.heartrate

enum class HeartRateConfigState {
    NOT_STARTED,
    ENABLING_MEASUREMENT_NOTIFICATION,
    FINISHED
}
