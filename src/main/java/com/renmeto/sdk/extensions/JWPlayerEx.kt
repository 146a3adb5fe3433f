/*
 * Adapts a JWPlayerView to AndroidX lifecycles. Start, resume, pause, stop and destroy events are
 * forwarded to the view's methods of the same name, while create stays the interface's no-op.
 */
package com.renmeto.sdk.extensions

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.longtailvideo.jwplayer.JWPlayerView

/**
 * Each access builds a new observer, so keep the instance you add in order to remove it later.
 */
val JWPlayerView.lifecycleObserver: LifecycleObserver
    get() = object: DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            this@lifecycleObserver.onStart()
        }

        override fun onResume(owner: LifecycleOwner) {
            this@lifecycleObserver.onResume()
        }

        override fun onPause(owner: LifecycleOwner) {
            this@lifecycleObserver.onPause()
        }

        override fun onStop(owner: LifecycleOwner) {
            this@lifecycleObserver.onStop()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            this@lifecycleObserver.onDestroy()
        }
    }
