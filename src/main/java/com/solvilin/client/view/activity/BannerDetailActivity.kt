/*
 * Loads the link into a WebView with JavaScript on, using SocialWebViewActivity's client to handle
 * pages. A missing link loads an empty address and a missing title leaves the toolbar blank. Both
 * the home item and the back key close the screen with the back transition.
 */
package com.solvilin.client.view.activity

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.solvilin.client.R
import com.solvilin.client.databinding.ActivitySocialwebviewScreenBinding
import com.solvilin.client.extensions.statusBarColor

// A banner's or a live class's link (extra bannerLink) shown in the app under its title (extra title)
class BannerDetailActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySocialwebviewScreenBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySocialwebviewScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColor(this, window)
        binding.toolbar.title = intent.getStringExtra("title") ?: ""
        setSupportActionBar(binding.toolbar)
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = SocialWebViewActivity.MyWebViewClient(this)
        binding.webView.loadUrl(intent.getStringExtra("bannerLink") ?: "")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * backPressed runs after the default handling so the back transition is applied.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
}
