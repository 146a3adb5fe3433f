/*
 * Shows one scrolling list that merges policies and package agreements from
 * PoliciesAgreementsViewModel, newest first. onCreate registers the LiveData observers, then sets
 * up the list and retry button, then asks for data. Results, loading state and errors all come
 * back through those observers. Each result refills the shared policyAgreementTypeList and
 * installs a fresh adapter. Errors either swap between the content, no-data and no-internet
 * layouts or show a toast.
 */
package com.solvilin.client.view.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.PoliciesAndAgreementsInfo
import com.solvilin.client.data.response.PolicyAgreementTypeInfo
import com.solvilin.client.databinding.ActivityPoliciesAndAgreementsBinding
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.view.adapters.PoliciesAndAgreementsAdapter
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.more.PoliciesAgreementsViewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

class PoliciesAndAgreementsActivity : AppCompatActivity() {

    companion object {
        const val TAG = "PoliciesAndAgreementsActivity"
    }

    private lateinit var binding: ActivityPoliciesAndAgreementsBinding
    private lateinit var policiesAndAgreementsViewModel: PoliciesAgreementsViewModel
    /**
     * Holds the merged rows; created empty in setupUI, then cleared and refilled by setData on
     * every result.
     */
    private lateinit var policyAgreementTypeList:ArrayList<PolicyAgreementTypeInfo>
    private lateinit var policiesAgreementsAdapter : PoliciesAndAgreementsAdapter



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPoliciesAndAgreementsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColor(window)

        binding.apply {
            //// Toolbar
            toolbar.title = ""
            // The title is shown in a separate text view, so the toolbar's own title is blanked on
            // the line above.
            toolBarTitle.text = resources.getString(R.string.policiesAgreementTitle)
            setSupportActionBar(toolbar)
        }

        // LiveData only delivers to these observers once the activity is started, so setupUI has
        // created the list before setData can run.
        setupViewModel()
        setupUI()
        setupCall()
    }

    private fun setupCall() {
        // Only triggers the request; the outcome arrives later in renderPoliciesAndAgreements,
        // isViewLoadingObserver or onMessageErrorObserver.
        policiesAndAgreementsViewModel.getPoliciesAndAgreementsList()
    }

    private fun setupViewModel() {
        policiesAndAgreementsViewModel =
            ViewModelProvider(
                this,
                MyViewModelFactory(application)
            ).get(PoliciesAgreementsViewModel::class.java)
        policiesAndAgreementsViewModel.getPoliciesAndAgreementsLiveData().observe(
            this, renderPoliciesAndAgreements
        )
        policiesAndAgreementsViewModel.isViewLoading().observe(this, isViewLoadingObserver)
        policiesAndAgreementsViewModel.getOnMessageError().observe(this, onMessageErrorObserver)
    }

    private fun setupUI() {
        policyAgreementTypeList= arrayListOf()
        binding.apply {
            val manager = LinearLayoutManager(this@PoliciesAndAgreementsActivity)
            rvPoliciesAndAgreements.layoutManager = manager
            rvPoliciesAndAgreements.itemAnimator = DefaultItemAnimator()
            // Retry hides the no-internet layout and repeats the request; whichever observer fires
            // next decides which layout becomes visible.
            btnTryagain.setOnClickListener {
                noInternetLayout.visibility = View.GONE
                setupCall()
            }
        }
    }

    private val renderPoliciesAndAgreements = Observer<PoliciesAndAgreementsInfo> {
        // Only non-null results are shown: the list container is made visible and both fallback
        // layouts are hidden before filling the list.
        it?.let {
            LogEx.d(TAG, "Policies and Agreements Info "+ it)
            binding.nestedScrollView.visibility = View.VISIBLE
            binding.noDataLayout.visibility = View.GONE
            binding.noInternetLayout.visibility = View.GONE
            setData(it)
        }
    }

    private fun setData(policiesAndAgreementsInfo: PoliciesAndAgreementsInfo) {
        policyAgreementTypeList.clear()
        // Each policy becomes a "policy" row with an empty signature, and each package agreement
        // becomes an "agreement" row with its signature; two policies and one agreement give three
        // rows.
        policiesAndAgreementsInfo.apply {
            policies.forEach {
                policyAgreementTypeList.add(
                    PolicyAgreementTypeInfo(
                        it.policyID,
                        it.policyName,
                        it.policyAgreementDate,
                        "policy",
                        "",
                        it.siteName,
                        it.siteID
                    )
                )
            }
            packageAgreements.forEach {
                policyAgreementTypeList.add(
                    PolicyAgreementTypeInfo(
                        it.agreementID,
                        it.packageName,
                        it.agreementDate,
                        "agreement",
                        it.agreementSignature,
                        it.siteName,
                        it.siteID
                    )
                )
            }
        }
        // With zero or one row there is nothing to order, so parsing is skipped.
        if(policyAgreementTypeList.size > 1){
            // Newest first; dates look like "Agreed on MMM d, yyyy"
            policyAgreementTypeList.sortByDescending{
                // The "Agreed on " prefix is removed and the rest is parsed with US month
                // abbreviations; text in any other form makes LocalDate.parse throw
                // DateTimeParseException.
                LocalDate.parse(
                    it.date.replace("Agreed on ", ""),
                    DateTimeFormatter.ofPattern("MMM d, yyyy",Locale.US)
                )
            }
        }
        // A new adapter is created on every result, wrapping the same list instance.
        policiesAgreementsAdapter = PoliciesAndAgreementsAdapter(this,policyAgreementTypeList)
        binding.rvPoliciesAndAgreements.adapter = policiesAgreementsAdapter
    }

    private val isViewLoadingObserver = Observer<Boolean> {
        LogEx.d(TAG, "isViewLoading $it")
        binding.progressBar.apply {
            // While loading, the window ignores touches and the progress bar is shown; false
            // restores touches and hides it.
            if (it) {
                window?.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
                visibility = View.VISIBLE
            } else {
                window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                visibility = View.GONE
            }
        }
    }
    private val onMessageErrorObserver = Observer<NetworkErrorInfo> {
        LogEx.d("BillingInfoActivity","error $it")
        // errorType is used as an index into NetworkErrorType.values(), so it must lie between
        // zero and the constant count minus one, or the lookup throws.
        when (NetworkErrorType.values()[it.errorType]) {
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(
                    this,
                    resources.getString(R.string.noInternetLongText), Toast.LENGTH_SHORT
                )
                    .show()
            }
            // Replaces the content with the retry layout and restyles the retry button.
            NetworkErrorType.NoInternetLayout -> {
                binding.nestedScrollView.visibility = View.GONE
                binding.noDataLayout.visibility = View.GONE
                binding.noInternetLayout.visibility = View.VISIBLE
                setSecondaryColorContainedButton(this, binding.btnTryagain)
            }
            NetworkErrorType.LogicError -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoDataMessage -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
            // Hides the list and fills the no-data layout with its placeholder image and text.
            NetworkErrorType.NoDataLayout -> {
                binding.nestedScrollView.visibility = View.GONE
                binding.noDataLayout.visibility = View.VISIBLE
                binding.imageViewNoData.setImageResource(R.drawable.ic_nodatafound)
                binding.noDataTextView.text = resources.getString(R.string.noDataFound)
                binding.noInternetLayout.visibility = View.GONE
            }
            NetworkErrorType.NoResponse -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
            // ServerError opens the logout dialog instead of a message; every unlisted type is
            // ignored.
            NetworkErrorType.ServerError ->
                MethodHelper.logoutDialog(this)
            else -> {}
        }

    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar home button closes the screen through backPressed, and the item is then
            // passed to the default handling.
            android.R.id.home -> {
                backPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }
    /**
     * The default back handling runs first, then backPressed calls finish and applies the back
     * transition.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    fun backPressed() {
        // The back animations are applied immediately after finish so they play as this screen
        // closes.
        finish()
        overridePendingTransition(R.anim.activity_back_in,R.anim.activity_back_out)
    }
}
