/*
 * Steps of the cycling power setup, in the order the handler moves through them.
 */
package com.renmeto.sdk.profiles.cyclingpower

enum class CyclingPowerConfigState {
    NOT_STARTED,
    READING_FEATURE,
    ENABLING_MEASUREMENT_NOTIFICATION,
    FINISHED
}
