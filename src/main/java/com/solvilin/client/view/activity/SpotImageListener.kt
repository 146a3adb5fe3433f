/*
 * Watches SpotActivity's room-map image load and stops the progress spinner when the load ends
 * either way. Only a successful load then asks the activity to place the spots over the map view.
 * Both callbacks return false, so the image library still handles the target itself (shows the
 * image or the error state).
 */
package com.solvilin.client.view.activity

import android.graphics.drawable.Drawable
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

// Room-map image of SpotActivity: once it is shown the spinner stops and the spots are laid over it
class SpotImageListener(private val progress: CircularProgressDrawable, private val activity: SpotActivity) :
    RequestListener<Drawable> {

    /**
     * On failure the spinner stops and no spots are drawn.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        progress.stop()
        return false
    }

    /**
     * Spots are added only once the image is ready, so they are laid over a map that is already
     * shown.
     */
    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        progress.stop()
        activity.addMapSpots(activity.binding.spotView)
        return false
    }
}
