/*
 * Shows a suspend-membership screen where a seek bar picks a number and a label beside it shows
 * that number. The bar and label both start at 1. A change listener copies each new progress value
 * into the label. The confirm button gets the shared contained style. The toolbar up button and
 * the system back key both finish the screen with a custom back animation.
 */
package com.solvilin.client.view.activity

import android.os.Bundle
import android.view.MenuItem
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import com.solvilin.client.R
import com.solvilin.client.databinding.ActivitySuspendmembershipScreenBinding
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.statusBarColor

class SuspendMembershipActivity : AppCompatActivity() {

    internal lateinit var binding: ActivitySuspendmembershipScreenBinding

    companion object {
        const val TAG = "SuspendMembershipActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySuspendmembershipScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupUI()
    }

    private fun setupUI(){

        statusBarColor(this@SuspendMembershipActivity, window)
        binding.toolbar.title = ""
        binding.toolbarTitle.text = resources.getString(R.string.suspendMembershipTitle)
        setSupportActionBar(binding.toolbar)

        // The bar and label are set together so they show the same value before the listener is
        // attached.
        binding.seekBar.progress = 1
        binding.seekVal.text = "1"

        binding.seekBar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            // fromUser is not checked, so code-driven changes update the label too; for example,
            // dragging to 6 shows "6".
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean,
            ) {
                binding.seekVal.text = "$progress"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        // Applies the app's shared contained-button style to the confirm button.
        setContainedButton(this@SuspendMembershipActivity, binding.btnConfirmSuspension)

    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home (up) arrow reports this id.
        if (item.itemId == android.R.id.home) {
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
}
