/*
 * Shows a list of FAQ entries fetched through a view model, with a loading overlay and one shared
 * error layout for the no-connection and no-data cases. onCreate inflates the screen, sets up the
 * views, then the view model and its three observers, and only then starts the fetch. The FAQ
 * observer copies each result into helpList, which the adapter holds by reference, and then
 * refreshes the adapter. The loading observer blocks touches while a request runs, and the error
 * observer turns an error code into a toast, the error layout or a logout dialog. The retry button
 * hides the error layout and fetches again.
 */
package com.solvilin.client.view.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.solvilin.client.R
import com.solvilin.client.data.response.FaqInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.databinding.ActivityHelpScreenBinding
import com.solvilin.client.databinding.NointernetAndNodataLayoutBinding
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.view.adapters.HelpAdapter
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.more.HelpViewModel

class HelpActivity : AppCompatActivity() {

    /**
     * The same list instance is given to HelpAdapter, so it is changed in place (clear and add)
     * and never reassigned; a new list would not reach the adapter.
     */
    private lateinit var helpList: ArrayList<FaqInfo>

    private lateinit var viewModel: HelpViewModel
    private lateinit var binding: ActivityHelpScreenBinding
    private lateinit var helpAdapter: HelpAdapter
    private lateinit var noInternetNoDataLayoutBinding: NointernetAndNodataLayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHelpScreenBinding.inflate(layoutInflater)
        // Binds the error layout's views from the same root that is set as content, so both
        // bindings point into one view hierarchy.
        noInternetNoDataLayoutBinding = NointernetAndNodataLayoutBinding.bind(binding.root)
        setContentView(binding.root)
        setupUI()
        setupViewModel()
        // The order matters: setupCall uses viewModel, which is lateinit and is only assigned in
        // setupViewModel, so calling setupCall earlier would throw.
        setupCall()
    }

    private fun setupUI() {
        statusBarColor(this@HelpActivity, window)
        binding.toolbar.setTitle("")
        binding.toolbarTitle.setText(resources.getString(R.string.helpTitle))
        setSupportActionBar(binding.toolbar)
        setSecondaryColorContainedButton(
            this@HelpActivity,
            noInternetNoDataLayoutBinding.btnTryagain
        )
        // The list must exist before the adapter is built, because the adapter keeps this
        // instance.
        helpList = ArrayList()
        helpAdapter = HelpAdapter(this@HelpActivity, helpList)
        val layoutManager =
            LinearLayoutManager(this@HelpActivity)

        binding.recyclerViewHelp.layoutManager = layoutManager
        binding.recyclerViewHelp.itemAnimator = DefaultItemAnimator()
        binding.recyclerViewHelp.adapter = helpAdapter
        //set click for no internet layout
        noInternetNoDataLayoutBinding.btnTryagain.setOnClickListener {
            // The recycler is not made visible here; that happens only when the FAQ observer next
            // receives a non-null list.
            noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.GONE
            setupCall()
        }
    }

    private fun setupCall() {
        viewModel.getFaq()
    }

    private fun setupViewModel() {
        //view Model
        viewModel = ViewModelProvider(
            this, MyViewModelFactory(
                application
            )
        ).get(HelpViewModel::class.java)

        // All three observers are tied to this activity's lifecycle, so they get updates only
        // while it is started and are removed when it is destroyed.
        viewModel.faqLiveData.observe(this, renderUser)
        //progressbar show and hide
        viewModel.faqViewLoading.observe(this, isViewLoadingObserver)
        viewModel.faqMessageError.observe(this, onMessageErrorObserver)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id: Int = item.itemId
        // The toolbar home arrow closes the screen with the back animation, and the method still
        // returns super's result.
        if (id == android.R.id.home) {
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the default back handling so that the custom back transition animation is
        // applied.
        backPressed()
    }

    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

    /**
     * The list is cleared before the null check, so a null result leaves an empty list that is
     * still pushed to the adapter; for example, a result of 3 entries shows the recycler, hides
     * the error layout and shows 3 rows.
     */
    private val renderUser = Observer<ArrayList<FaqInfo>> {
        helpList.clear()
        if (it != null) {
            LogEx.d(TAG, "Faq Info ${it}")
            binding.recyclerViewHelp.visibility = View.VISIBLE
            noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.GONE
            for (value in it) {
                helpList.add(value)
            }
        }
        populateData()
    }

    /**
     * While true, the progress bar is shown and FLAG_NOT_TOUCHABLE makes the window ignore all
     * touches until a later false clears the flag.
     */
    private val isViewLoadingObserver = Observer<Boolean> {
        LogEx.d(TAG, "isViewLoading $it")
        if (it) {
            binding.progressBar.visibility = View.VISIBLE
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else {
            binding.progressBar.visibility = View.GONE
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    private val onMessageErrorObserver = Observer<NetworkErrorInfo> {
        LogEx.d(TAG, "error $it")
        // errorType is used as an ordinal index into NetworkErrorType.values(), so 0 maps to the
        // first declared constant, and an index outside that range throws.
        when (NetworkErrorType.values().get(it.errorType)) {
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(
                    this@HelpActivity,
                    resources.getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                ).show()
            }
            NetworkErrorType.NoInternetLayout -> {
                binding.recyclerViewHelp.visibility = View.GONE
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility =
                    View.VISIBLE
                // The logo, texts and button style are set again here because the NoDataLayout
                // branch changes the same shared views.
                noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_img_noconnection)
                noInternetNoDataLayoutBinding.noInternetTitle.text =
                    resources.getString(R.string.noConnection)
                noInternetNoDataLayoutBinding.noInternetDescription.text =
                    resources.getString(R.string.noInternetLongText)
                noInternetNoDataLayoutBinding.btnTryagain.setBackgroundResource(R.drawable.buttonenablewithsolid)
                setSecondaryColorContainedButton(
                    this@HelpActivity,
                    noInternetNoDataLayoutBinding.btnTryagain
                )
                noInternetNoDataLayoutBinding.btnTryagain.text =
                    resources.getString(R.string.btnTryAgain)
                noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.GONE

            }
            NetworkErrorType.NoDataMessage -> {
                Toast.makeText(this@HelpActivity, it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoDataLayout -> {
                binding.recyclerViewHelp.visibility = View.GONE
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility =
                    View.VISIBLE
                // Sets the logo's layout size to 300 by 300, in pixels, and hides the description
                // and the retry button, so this state offers no retry.
                noInternetNoDataLayoutBinding.noInternetLogo.layoutParams.height = 300
                noInternetNoDataLayoutBinding.noInternetLogo.layoutParams.width = 300
                noInternetNoDataLayoutBinding.noInternetLogo.scaleType =
                    ImageView.ScaleType.FIT_XY
                noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_nodatafound)
                noInternetNoDataLayoutBinding.noInternetTitle.text =
                    resources.getString(R.string.recordNotFound)
                noInternetNoDataLayoutBinding.noInternetDescription.visibility = View.GONE
                noInternetNoDataLayoutBinding.btnTryagain.visibility = View.GONE
                noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.GONE
            }
            NetworkErrorType.ServerError -> {
                // A server error does not show a message; it opens the logout dialog from
                // MethodHelper.
                MethodHelper.logoutDialog(this)
            }
            NetworkErrorType.NoResponse -> {
                Toast.makeText(this@HelpActivity, it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.LogicError -> {
                Toast.makeText(this@HelpActivity, it.msg, Toast.LENGTH_SHORT).show()
            }
            else -> {}
        }
    }


    /**
     * Refreshes every row from helpList in one pass, without per-item change events.
     */
    fun populateData() {
        helpAdapter.notifyDataSetChanged()
    }

    companion object {
        /**
         * Tag used for the LogEx debug output of this screen.
         */
        const val TAG = "HelpActivity"
    }
}
