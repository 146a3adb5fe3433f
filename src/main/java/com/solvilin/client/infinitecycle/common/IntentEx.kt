/*
 * Keeps the extra keys private, so the video url and connection status pass between screens
 * through these helpers under one pair of keys. A missing status reads as false.
 */
package com.solvilin.client.infinitecycle.common

import android.content.Intent

private const val EXTRA_VIDEO_URL = "videoUrl"
private const val EXTRA_CONNECTION_STATUS = "connectionStatus"

fun getVideoUrl(intent: Intent): String? = intent.getStringExtra(EXTRA_VIDEO_URL)

fun Intent.putVideoUrl(url: String): Intent = putExtra(EXTRA_VIDEO_URL, url)

// Result of the BLE screen: whether a device is connected
fun Intent.getConnectionStatus(): Boolean = getBooleanExtra(EXTRA_CONNECTION_STATUS, false)

fun Intent.putConnectionStatus(connected: Boolean): Intent = putExtra(EXTRA_CONNECTION_STATUS, connected)
