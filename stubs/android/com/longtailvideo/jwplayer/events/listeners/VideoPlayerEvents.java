// Stand-in for JW Player Android SDK 3.x (com.longtailvideo.jwplayer, served only by JW's own repository):
// the listener types of the player's events.
package com.longtailvideo.jwplayer.events.listeners;

import com.longtailvideo.jwplayer.events.FullscreenEvent;
import com.longtailvideo.jwplayer.events.PauseEvent;
import com.longtailvideo.jwplayer.events.PlayEvent;

public interface VideoPlayerEvents {
    interface OnFullscreenListener {
        void onFullscreen(FullscreenEvent event);
    }

    interface OnPlayListener {
        void onPlay(PlayEvent event);
    }

    interface OnPauseListener {
        void onPause(PauseEvent event);
    }
}
