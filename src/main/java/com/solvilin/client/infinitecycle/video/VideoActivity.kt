/*
 * Shows a full-screen video view for the URL carried by the launching intent. Its view model wraps
 * the coordinator returned by getBleCoordinator, and onCreate hands both to the view after setting
 * it as content.
 */
package com.solvilin.client.infinitecycle.video

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.renmeto.sdk.video.VideoClassView
import com.renmeto.sdk.video.VideoClassViewModel
import com.solvilin.client.extensions.getAppComponent
import com.solvilin.client.infinitecycle.lazyViewModel
import com.solvilin.client.infinitecycle.common.getVideoUrl

class VideoActivity : AppCompatActivity() {
  /**
   * Resolved lazily on first use in onCreate; the !! throws if getVideoUrl returns null for the
   * launching intent, so callers must always supply a URL.
   */
  private val videoUrl by lazy { getVideoUrl(intent)!! }
  private val viewModel by lazyViewModel { VideoClassViewModel(getAppComponent().getBleCoordinator()) }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val videoClassView = VideoClassView(this)
    setContentView(videoClassView)
    videoClassView.setup(this, videoUrl, viewModel)
  }
}
