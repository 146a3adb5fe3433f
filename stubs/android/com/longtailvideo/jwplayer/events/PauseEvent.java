// Stand-in for JW Player Android SDK 3.x (com.longtailvideo.jwplayer, served only by JW's own repository):
// playback paused.
package com.longtailvideo.jwplayer.events;

public class PauseEvent {
}
