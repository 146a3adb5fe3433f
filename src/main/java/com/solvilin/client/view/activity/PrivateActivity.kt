/*
 * Hosts the new private session flow as a stack of fragments below a toolbar whose title comes
 * from a string resource. On creation it adds the session type fragment as the first back stack
 * entry. Fragments report long-running work through the IsProgressLoadingListener callback, which
 * sets a flag that back handling checks. The toolbar home button and the system back button both
 * end in onBackPressed.
 */
package com.solvilin.client.view.activity

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.solvilin.client.R
import com.solvilin.client.databinding.ActivityNewPrivateBinding
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.view.callbacks.IsProgressLoadingListener
import com.solvilin.client.view.fragment.PrivateSessionTypeFragment

class PrivateActivity : AppCompatActivity(), IsProgressLoadingListener {
    private lateinit var binding: ActivityNewPrivateBinding
    /**
     * Set only through isProgressLoading; while true, back presses that would pop a fragment are
     * ignored.
     */
    private var isProgressLoader: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewPrivateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpUI()
    }

    private fun setUpUI() {
        statusBarColor(this, window)
        binding.toolbar.title = ""
        binding.toolbarTitle.text = resources.getString(R.string.newPrivateTitle)
        setSupportActionBar(binding.toolbar)
        val transaction = this.supportFragmentManager
        // The tag lookup stops a second copy of the fragment being added when the activity is
        // recreated and the fragment manager has already restored it.
        if (transaction.findFragmentByTag("PrivateSessionFragment") == null) {
            val fragment = PrivateSessionTypeFragment()
            // Adding to the back stack makes this first fragment count as one entry, which
            // onBackPressed uses to decide between finishing and popping.
            transaction.beginTransaction()
                .add(binding.fragmentContainer.id, fragment, "PrivateSessionFragment")
                .addToBackStack(null)
                .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // One entry means only the first fragment is showing, so the activity closes rather than
        // leaving an empty container; this branch runs even while the loading flag is set.
        if (supportFragmentManager.backStackEntryCount == 1) {
            finish()
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
        } else if (!isProgressLoader) {
            super.onBackPressed()
        }
    }

    override fun isProgressLoading(isProgressLoading: Boolean) {
        isProgressLoader = isProgressLoading
    }
}
