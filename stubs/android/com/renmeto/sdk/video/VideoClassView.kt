// Stand-in for the Renmeto SDK's VideoClassView (not in the tree): the class video (JW Player) with the
// rider's live power, cadence, heart rate and calories shown over it.
package com.renmeto.sdk.video

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.longtailvideo.jwplayer.JWPlayerView
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem
import com.renmeto.sdk.extensions.lifecycleObserver

class VideoClassView(context: Context) : FrameLayout(context) {
    val playerView = JWPlayerView(context)
    val rideDataView = TextView(context).apply {
        setTextColor(Color.WHITE)
        setBackgroundColor(0x80000000.toInt())
        setPadding(24, 12, 24, 12)
    }

    init {
        addView(playerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(rideDataView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
    }

    fun setup(activity: AppCompatActivity, videoUrl: String, viewModel: VideoClassViewModel) {
        activity.lifecycle.addObserver(playerView.lifecycleObserver)
        playerView.load(PlaylistItem.Builder().file(videoUrl).build())
        viewModel.rideDataLiveData.observe(activity) { data ->
            rideDataView.text = listOf(
                data.powerWatts?.let { "$it W" },
                data.cadenceRpm?.let { "${it.toInt()} rpm" },
                data.heartRateBpm?.let { "$it bpm" },
                data.kilocalories?.let { "${it.toInt()} kcal" },
            ).filterNotNull().joinToString("   ")
        }
    }
}
