/*
 * Loads a page address passed in the launching intent into a full-screen WebView with JavaScript
 * enabled. Every link the page follows is loaded in the same WebView. The toolbar up button and
 * the system back key both close the screen with a custom back animation.
 */
package com.solvilin.client.view.activity

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.solvilin.client.R
import com.solvilin.client.databinding.ActivitySocialwebviewScreenBinding
import com.solvilin.client.extensions.statusBarColor

class SocialWebViewActivity : AppCompatActivity() {

    companion object {
        const val TAG = "SocialWebViewActivity"
    }

    private lateinit var binding: ActivitySocialwebviewScreenBinding
    /**
     * Keeps its initial value when the launching intent carries no "url" extra.
     */
    private var url : String = ""
    private lateinit var webSettings : WebSettings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySocialwebviewScreenBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        statusBarColor(this@SocialWebViewActivity, window)
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)

        setupUI()
    }

    private fun setupUI() {

       // Takes the address from the intent's "url" extra; a missing extra leaves url unchanged.
       intent.getStringExtra("url")?.let {
           url = it
       }

        webSettings = binding.webView.settings
        webSettings.javaScriptEnabled = true

        // The client is attached before loadUrl so that redirects and link taps from the first
        // page already go through MyWebViewClient.
        binding.webView.apply {
            webViewClient = MyWebViewClient(this@SocialWebViewActivity)
            loadUrl(this@SocialWebViewActivity.url)
        }
    }

    /**
     * Both overrides call loadUrl and then return true, so each navigation stays inside this
     * WebView. The String overload is the older, deprecated callback that earlier platform
     * versions still call.
     */
    class MyWebViewClient(private val activity: Activity) : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
           view?.loadUrl(request?.url.toString())
            return true
        }

       override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
            webView.loadUrl(url)
            return true
        }

        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceError,
        ) {
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    /**
     * Both the toolbar home button and system back call this. It finishes the activity and plays
     * the back-in and back-out transitions.
     */
    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
}
