/*
 * Lets the member type free-text feedback and hands it to whichever app they pick from the system
 * share chooser, then closes the screen. The send button stays disabled until the comment box
 * holds non-blank text. The subject is the feedback title string followed by the stored site name.
 * Every way out (toolbar up, back, or sending) goes through backPressed, so the screen always
 * closes with the back transition.
 */
package com.solvilin.client.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import com.solvilin.client.R
import com.solvilin.client.databinding.ActivitySendfeedbackScreenBinding
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get

// Feedback for the studio when it has no feedback link: the member writes it and sends it through the share sheet
// (the studio's API has no feedback call)
class SendFeedbackActivity : AppCompatActivity() {

    /**
     * Set in onCreate before any listener can run; every view access goes through this binding.
     */
    private lateinit var binding: ActivitySendfeedbackScreenBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySendfeedbackScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColor(this, window)
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)
        binding.sendFeedback.text = resources.getString(R.string.sendFeedbackTitle)
        binding.sendYourRating.text = resources.getString(R.string.labelSendYourFeedback)
        // The box starts empty, so the button starts disabled; the text listener below is what
        // enables it.
        setDisabledButton(this, binding.btnSendFeedback)
        // Runs after every edit, so the button follows the text as it is typed. Whitespace-only
        // text counts as blank and keeps the button disabled.
        binding.commentsTextInputEditText.doAfterTextChanged {
            if (it.isNullOrBlank()) setDisabledButton(this, binding.btnSendFeedback)
            else setContainedButton(this, binding.btnSendFeedback)
        }
        binding.btnSendFeedback.setOnClickListener {
            // A missing site name becomes empty; the trim below then drops the trailing space, so
            // the subject is just the title.
            val siteName = PreferenceHelper.defaultPrefs(this).get<String>("siteName") ?: ""
            val send = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_SUBJECT, "${resources.getString(R.string.sendFeedbackTitle)} $siteName".trim())
                putExtra(Intent.EXTRA_TEXT, binding.commentsTextInputEditText.text.toString().trim())
            }
            // The chooser always lets the user pick the app. The text is not sent from here; the
            // chosen app does the sending.
            startActivity(Intent.createChooser(send, resources.getString(R.string.sendFeedbackTitle)))
            // Closes at once after starting the chooser, whether or not the user actually sends
            // anything.
            backPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Adds the back transition after the default back handling.
        backPressed()
    }

    /**
     * Shared exit for the toolbar up button, the back key and the send button: finishes and plays
     * the reverse slide.
     */
    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
}
