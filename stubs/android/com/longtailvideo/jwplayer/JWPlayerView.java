// Stand-in for JW Player Android SDK 3.x (com.longtailvideo.jwplayer, served only by JW's own repository):
// the player view. JW Player is a video renderer, so this plain black 16:9 view plays nothing: it holds the loaded
// item, a tap plays or pauses it (telling the play / pause listeners), the activity's onPause pauses it, and
// setFullscreen tells the fullscreen listeners when the state changes.
package com.longtailvideo.jwplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.longtailvideo.jwplayer.events.FullscreenEvent;
import com.longtailvideo.jwplayer.events.PauseEvent;
import com.longtailvideo.jwplayer.events.PlayEvent;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

public class JWPlayerView extends View {
    private final List<VideoPlayerEvents.OnFullscreenListener> fullscreenListeners = new ArrayList<>();
    private final List<VideoPlayerEvents.OnPlayListener> playListeners = new ArrayList<>();
    private final List<VideoPlayerEvents.OnPauseListener> pauseListeners = new ArrayList<>();
    private PlaylistItem item;
    private boolean playing;
    private boolean fullscreen;

    public JWPlayerView(Context context) {
        this(context, null);
    }

    public JWPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setOnClickListener(v -> {
            if (playing) pause();
            else play();
        });
    }

    public void addOnFullscreenListener(VideoPlayerEvents.OnFullscreenListener l) { fullscreenListeners.add(l); }

    public void addOnPlayListener(VideoPlayerEvents.OnPlayListener l) { playListeners.add(l); }

    public void addOnPauseListener(VideoPlayerEvents.OnPauseListener l) { pauseListeners.add(l); }

    /** Loads the item, stopping what was playing. */
    public void load(PlaylistItem item) {
        this.item = item;
        playing = false;
    }

    private void play() {
        if (item == null || playing) return;
        playing = true;
        for (VideoPlayerEvents.OnPlayListener l : new ArrayList<>(playListeners)) l.onPlay(new PlayEvent());
    }

    private void pause() {
        if (!playing) return;
        playing = false;
        for (VideoPlayerEvents.OnPauseListener l : new ArrayList<>(pauseListeners)) l.onPause(new PauseEvent());
    }

    public boolean getFullscreen() { return fullscreen; }

    public void setFullscreen(boolean state, boolean allowRotation) {
        if (state == fullscreen) return;
        fullscreen = state;
        for (VideoPlayerEvents.OnFullscreenListener l : new ArrayList<>(fullscreenListeners)) l.onFullscreen(new FullscreenEvent(state));
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
        pause();
    }

    public void onStop() {
    }

    public void onDestroy() {
        playing = false;
        item = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(width * 9 / 16, heightMeasureSpec));
    }
}
