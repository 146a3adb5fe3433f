/*
 * Ties the window's keep-screen-on flag to playback: construction registers the instance as play
 * and pause listener on the given player view, a play event sets FLAG_KEEP_SCREEN_ON on the window
 * and a pause event clears it.
 */
package com.solvilin.client

import android.view.Window
import android.view.WindowManager
import com.longtailvideo.jwplayer.JWPlayerView
import com.longtailvideo.jwplayer.events.PauseEvent
import com.longtailvideo.jwplayer.events.PlayEvent
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents

// Keeps the screen on while the player plays
class KeepScreenOnHandler(playerView: JWPlayerView, private val window: Window) :
    VideoPlayerEvents.OnPlayListener, VideoPlayerEvents.OnPauseListener {

    init {
        playerView.addOnPlayListener(this)
        playerView.addOnPauseListener(this)
    }

    override fun onPlay(playEvent: PlayEvent) = window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

    override fun onPause(pauseEvent: PauseEvent) = window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}
