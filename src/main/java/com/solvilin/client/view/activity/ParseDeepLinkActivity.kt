/*
 * Turns an incoming deep-link intent into an https URL and passes it to DeepLinkManager, then
 * closes itself right away without ever setting a layout.
 */
package com.solvilin.client.view.activity

import android.app.Activity
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.onesignal.DeepLinkManager

class ParseDeepLinkActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate ParseDeepLinkActivity ")
        getDeepLinkMessage(this)
    }

    /**
     * to parse the DeepLink Url
     * @param activity
     */
    private fun getDeepLinkMessage(activity: Activity) {
        intent?.let {
            it.data?.let { data ->
                LogEx.d(TAG, "Scheme ${data.scheme}")
                LogEx.d(TAG, "Host ${data.host}")

                LogEx.d(TAG, "Path ${data.path}")
            }
            val host = it.data?.host ?: ""
            val path = it.data?.path?: ""
            if (host.isNotEmpty() || path.isNotEmpty()) {
                val deepLinkUrl = "https://$host$path"
                LogEx.d(TAG, deepLinkUrl)
                DeepLinkManager.handleContentfulDeepLink(activity, deepLinkUrl, "")
            }
        }
        // Runs even when no link was handled, so this activity never stays open.
        finish()
    }

    companion object {
        const val TAG = "ParseDeepLinkActivity"
    }
}
