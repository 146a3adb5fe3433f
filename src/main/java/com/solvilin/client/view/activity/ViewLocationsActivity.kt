/*
 * Shows the shared sites of one package in a scrolling list, fetched through SharedSitesViewModel
 * using the package id passed in the launching intent. onCreate inflates the layout, attaches
 * three observers to the view model, starts the fetch and then builds the list and its adapter.
 * Results arrive through renderSharedSites, which refills the shared locationsList and rebuilds
 * the adapter. isViewLoadingObserver shows the spinner and blocks touches during loading.
 * onMessageErrorObserver turns each error kind into a logout dialog, a toast or the full-screen
 * no-internet or no-data layout. The try-again button repeats the fetch with the same package id.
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
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.SharedSitesInfo
import com.solvilin.client.databinding.ActivityLocationsScreenBinding
import com.solvilin.client.databinding.NointernetAndNodataLayoutBinding
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.view.adapters.ViewLocationsAdapter
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.packages.SharedSitesViewModel

class ViewLocationsActivity : AppCompatActivity() {
    private lateinit var binding : ActivityLocationsScreenBinding
    private lateinit var packageID : String
    private lateinit var noInternetNoDataLayoutBinding : NointernetAndNodataLayoutBinding
    /**
     * The same list instance is handed to every adapter, so clearing and refilling it here is what
     * the adapter displays.
     */
    private lateinit var locationsList : ArrayList<SharedSitesInfo>
    private lateinit var locationsAdapter : ViewLocationsAdapter
    private lateinit var viewModel: SharedSitesViewModel

    /**
     * A null result still clears the list, so the screen ends up empty, but the list and
     * error-layout visibility are left as they were.
     */
    private val renderSharedSites : Observer<ArrayList<SharedSitesInfo>?> = object :
        Observer<ArrayList<SharedSitesInfo>?> {
            override fun onChanged(userLocation: ArrayList<SharedSitesInfo>?) {
                LogEx.d(TAG, "Shared Sites Info $userLocation")
                // Cleared before the null check so stale entries never survive an update.
                locationsList.clear()

                userLocation?.let {
                    binding.recyclerViewLocations.visibility = View.VISIBLE
                    noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.GONE
                    for (item in it){
                        locationsList.add(item)
                    }
                }

                populateData()

            }
        }

    private val isViewLoadingObserver : Observer<Boolean?> = object :
        Observer<Boolean?> {
            override fun onChanged(isLoading: Boolean?) {
                LogEx.d(TAG, "isViewLoading $isLoading")
                if (isLoading!!) {
                    binding.progressBar.visibility = View.VISIBLE
                    // FLAG_NOT_TOUCHABLE makes the window ignore all touches until the loading
                    // flag turns false and clearFlags removes it.
                    this@ViewLocationsActivity.window.setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    )
                } else {
                    binding.progressBar.visibility = View.GONE
                    this@ViewLocationsActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                }
            }
        }

    private val onMessageErrorObserver : Observer<NetworkErrorInfo?> = object :
        Observer<NetworkErrorInfo?> {
            override fun onChanged(stringResourceId: NetworkErrorInfo?) {
                LogEx.d(TAG, "error $stringResourceId")

                // errorType is an ordinal index into the enum's declaration order, so a value of 2
                // selects the third declared constant.
                val errorType = NetworkErrorType.values()[stringResourceId!!.errorType]

                when(errorType){
                    NetworkErrorType.ServerError -> {
                        // A server error is handled by the logout dialog rather than by any
                        // on-screen message.
                        MethodHelper.logoutDialog(this@ViewLocationsActivity)
                    }
                    NetworkErrorType.LogicError -> {
                        Toast.makeText(this@ViewLocationsActivity,stringResourceId.msg, Toast.LENGTH_SHORT).show()

                    }
                    // Swaps the list for the full-screen error layout and restyles it as a
                    // no-connection page with a try-again button.
                    NetworkErrorType.NoInternetLayout -> {
                        binding.recyclerViewLocations.visibility = View.GONE
                        noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
                        noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_img_noconnection)
                        noInternetNoDataLayoutBinding.noInternetTitle.text = resources.getString(R.string.noConnection)
                        noInternetNoDataLayoutBinding.noInternetDescription.text = resources.getString(R.string.noInternetLongText)
                        setSecondaryColorContainedButton(this@ViewLocationsActivity,noInternetNoDataLayoutBinding.btnTryagain)
                        noInternetNoDataLayoutBinding.btnTryagain.text = resources.getString(R.string.btnTryAgain)

                        // The purchase-package section inside the shared error layout stays hidden
                        // for this screen.
                        noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.GONE
                    }
                    NetworkErrorType.NoInternetMessage -> {
                        Toast.makeText(
                            this@ViewLocationsActivity,
                            resources.getString(R.string.noInternetLongText),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    NetworkErrorType.NoDataLayout -> {
                        // Reuses the same error layout as the no-internet branch, but these views
                        // are changed in place and no branch resets them. After this branch the
                        // logo stays 300 by 300, and the description and try-again button stay
                        // hidden for later errors.
                        binding.recyclerViewLocations.visibility = View.GONE
                        noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
                        // Layout params are in raw pixels, so the logo is 300 by 300 px whatever
                        // the screen density.
                        noInternetNoDataLayoutBinding.noInternetLogo.layoutParams.height = 300
                        noInternetNoDataLayoutBinding.noInternetLogo.layoutParams.width = 300
                        noInternetNoDataLayoutBinding.noInternetLogo.scaleType = ImageView.ScaleType.FIT_XY
                        noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_nodatafound)
                        noInternetNoDataLayoutBinding.noInternetTitle.text = resources.getString(R.string.recordNotFound)
                        noInternetNoDataLayoutBinding.noInternetDescription.visibility = View.GONE
                        noInternetNoDataLayoutBinding.btnTryagain.visibility = View.GONE
                        noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.GONE
                    }
                    NetworkErrorType.NoResponse -> {
                        Toast.makeText(
                            this@ViewLocationsActivity,
                            stringResourceId.msg,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    NetworkErrorType.NoDataMessage -> {
                        Toast.makeText(
                            this@ViewLocationsActivity,
                            stringResourceId.msg,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    else -> {}
                }

            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLocationsScreenBinding.inflate(layoutInflater)
        // The error layout is bound against the activity's root view, so its ids must sit inside
        // activity_locations_screen, for example through an include.
        noInternetNoDataLayoutBinding = NointernetAndNodataLayoutBinding.bind(binding.root)
        setContentView(binding.root)

        // getLocations is called inside setUpIntent before setupUI creates locationsList. This
        // works because LiveData observers bound to this activity only receive values once it
        // reaches STARTED, which is after onCreate returns.
        setupViewModel()
        setUpIntent()
        setupUI()

    }


    private fun setupViewModel(){
        // The factory receives the application, and ViewModelProvider returns the same view model
        // instance across configuration changes of this activity.
        viewModel = ViewModelProvider(this,MyViewModelFactory(application)).get(SharedSitesViewModel::class.java)
        // Observing with this activity as owner removes the three observers automatically when it
        // is destroyed.
        viewModel.getShareSitesLiveData().observe(this, renderSharedSites)
        viewModel.isViewLoading().observe(this, isViewLoadingObserver)
        viewModel.getOnMessageError().observe(this, onMessageErrorObserver)

    }

    // getting data from bundle
    private fun setUpIntent(){

        // packageID is assigned, and the first fetch started, only when the intent carries a
        // "packageID" string.
        intent.getStringExtra("packageID")?.let { myPackageID ->
            packageID = myPackageID
            viewModel.getLocations(packageID)
        }
    }

    // set UI of screen
    private fun setupUI(){

        statusBarColor(this, window)

        binding.toolbar.title = ""
        binding.toolbarTitle.text = resources.getString(R.string.locationsTitle)
        setSupportActionBar(binding.toolbar)

        // Created here and never replaced, so every adapter built later shares this one list.
        locationsList = ArrayList<SharedSitesInfo>()
        // set color of button
        setSecondaryColorContainedButton(this,noInternetNoDataLayoutBinding.btnTryagain)

        // locations
        locationsAdapter = ViewLocationsAdapter(this, locationsList)

        val mLayoutManager = LinearLayoutManager(this)
        binding.recyclerViewLocations.layoutManager = mLayoutManager
        binding.recyclerViewLocations.itemAnimator = DefaultItemAnimator()
        binding.recyclerViewLocations.adapter = locationsAdapter

        noInternetNoDataLayoutBinding.btnTryagain.setOnClickListener(View.OnClickListener {
            // Retrying repeats the fetch with the package id stored from the intent.
            viewModel.getLocations(packageID)
        })
    }

    private fun populateData(){
        // Each update builds a fresh adapter over the same list and attaches it, instead of
        // notifying the existing adapter.
        locationsAdapter = ViewLocationsAdapter(this@ViewLocationsActivity, locationsList)
        binding.recyclerViewLocations.adapter = locationsAdapter

    }
    // overriding go back button on toolbar to backPressed
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the toolbar's up arrow, which is treated like the back button.
        if (item.itemId == android.R.id.home) {
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // super.onBackPressed already finishes the activity, and backPressed then calls finish
        // again and applies the custom back animation.
        super.onBackPressed()
        backPressed()
    }

    // functionality of back button code
    fun backPressed() {
        finish()
        // Called right after finish so the back-in and back-out animations replace the default
        // exit transition.
        overridePendingTransition(
            R.anim.activity_back_in,
            R.anim.activity_back_out
        )
    }

    companion object {
        /**
         * Tag passed to LogEx for every debug message on this screen.
         */
        const val TAG = "LocationsActivity"
    }
}
