// Stand-in for JW Player Android SDK 3.x (com.longtailvideo.jwplayer, served only by JW's own repository):
// playback started.
package com.longtailvideo.jwplayer.events;

public class PlayEvent {
}
