/*
 * Loads one policy for the site and policy ids from the extras through PolicyDetailsViewModel and
 * shows its name, last-update date and HTML text. The observers for the result, loading and errors
 * are attached before getPolicyDetails starts the request. Both the toolbar arrow and system back
 * leave through onBackPressed with the back animation.
 */
package com.solvilin.client.view.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.databinding.ActivityTermsdetailsScreenBinding
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.start.PolicyDetailsViewModel

/**
 * The text of one site policy (extras `policyID` and `siteID`)
 */
class PolicyDetailsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityTermsdetailsScreenBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTermsdetailsScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColor(this, window)
        binding.toolbar.title = ""
        binding.toolbar.setNavigationIcon(R.drawable.ic_back)
        setSupportActionBar(binding.toolbar)

        val viewModel = ViewModelProvider(this, MyViewModelFactory(application))[PolicyDetailsViewModel::class.java]
        // A null policy is ignored and the screen stays as it was.
        viewModel.policyDetailsLiveData.observe(this) { policy ->
            policy?.let {
                binding.policyNameTextView.text = it.policyName
                binding.lastUpdateTextView.text = getString(R.string.labelLastUpdated, it.lastUpdatedDate)
                // The content is rendered as HTML in UTF-8 with no base URL, so relative links in
                // it have nothing to resolve against.
                binding.policyTextWebView.loadDataWithBaseURL(null, it.policyContent, "text/html", "UTF-8", null)
            }
        }
        viewModel.isViewLoading.observe(this) { binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE }
        // errorType is a NetworkErrorType ordinal. Server errors call MethodHelper.logoutDialog,
        // both no-internet kinds show one fixed text, and anything else shows the error's own
        // message.
        viewModel.onMessageError.observe(this) { error ->
            when (NetworkErrorType.values()[error.errorType]) {
                NetworkErrorType.ServerError -> MethodHelper.logoutDialog(this)
                NetworkErrorType.NoInternetMessage, NetworkErrorType.NoInternetLayout ->
                    Toast.makeText(this, getString(R.string.noInternetLongText), Toast.LENGTH_SHORT).show()
                else -> Toast.makeText(this, error.msg, Toast.LENGTH_SHORT).show()
            }
        }
        viewModel.getPolicyDetails(intent.getStringExtra("siteID") ?: "", intent.getStringExtra("policyID") ?: "")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Routes the toolbar arrow through onBackPressed so it gets the same animation.
        if (item.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
}
