/*
 * Shows the message text of a single notification, which the launching screen passes as a JSON
 * string in the "notificationData" intent extra. onCreate inflates the binding and sets up the
 * toolbar, then setupUI parses the JSON with Gson into NotificationData and puts its pushText into
 * the message view. Both back paths finish the screen with the back animation.
 */
package com.solvilin.client.view.activity

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.R
import com.solvilin.client.database.NotificationData
import com.solvilin.client.databinding.ActivityNotificationsDetailsBinding
import com.solvilin.client.extensions.statusBarColor

class NotificationsDetailsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityNotificationsDetailsBinding

    companion object {
        const val TAG = "NotificationsDetailsActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNotificationsDetailsBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        statusBarColor(this, window)
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)

        setupUI()
    }

    private fun setupUI(){
        // Without the extra, nothing is parsed and the message view keeps its layout text.
        intent.getStringExtra("notificationData")?.let {
            // The anonymous TypeToken subclass gives Gson the full target type to build.
            val type = object: TypeToken<NotificationData>() {}.type
            // Malformed JSON makes Gson throw JsonSyntaxException.
            var data = Gson().fromJson<Any>(it, type) as NotificationData
            binding.notificationMessage.text =data.pushText
        }
    }

    //ToolBar back Pressed method.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    /**
     * Shared by the toolbar home item and the device back key, and plays the same back animation
     * as the other news screens.
     */
    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
}
