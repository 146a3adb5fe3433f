// Stand-in for JW Player Android SDK 3.x (com.longtailvideo.jwplayer, served only by JW's own repository):
// the player entered or left fullscreen.
package com.longtailvideo.jwplayer.events;

public class FullscreenEvent {
    private final boolean fullscreen;

    public FullscreenEvent(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public boolean getFullscreen() {
        return fullscreen;
    }
}
