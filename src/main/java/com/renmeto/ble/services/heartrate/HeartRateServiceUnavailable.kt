/*
 * A single shared exception instance, thrown when HeartRateGatt's lookups found nothing.
 */
package com.renmeto.ble.services.heartrate

object HeartRateServiceUnavailable : HeartRateGattException("Heart Rate service is not yet available.")
