/*
 * Shows the user's purchased packages in a list and, when the view model reports an error, swaps
 * in a shared no-internet/no-data panel. onCreate inflates the bindings, subscribes three LiveData
 * observers, builds the UI and list, then asks MyPackagesViewModel to fetch. Delivered items are
 * copied into myPackagesList and a new adapter is attached, while the loading flag shows a
 * progress bar and blocks touches. The buy buttons and back navigation share the
 * "parentBuyPackage" preference, which backPressed reads to pick which tab of
 * BottomMenuTabsActivity to reload.
 */
package com.solvilin.client.view.activity

import android.content.Intent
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
import com.solvilin.client.data.response.MyPackagesInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.databinding.ActivityMypackagesScreenBinding
import com.solvilin.client.databinding.NointernetAndNodataLayoutBinding
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.view.adapters.MyPackagesAdapter
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.packages.MyPackagesViewModel

class MyPackagesActivity : AppCompatActivity() {

    companion object {
        const val TAG = "MyPackagesActivity"
    }

    private lateinit var myPackagesAdapter: MyPackagesAdapter
    private lateinit var viewModel: MyPackagesViewModel
    private lateinit var binding: ActivityMypackagesScreenBinding
    /**
     * Backing list handed to every MyPackagesAdapter; it is created in setupUI and is cleared and
     * refilled by renderMyPackages.
     */
    private lateinit var myPackagesList: ArrayList<MyPackagesInfo>
    /**
     * Bound to binding.root, so the error panel's views come from the same hierarchy that
     * setContentView shows.
     */
    private lateinit var noInternetNoDataLayoutBinding : NointernetAndNodataLayoutBinding


    /**
     * Clears the list first, so a null emission leaves it empty without changing any visibility. A
     * non-null emission shows the list and buy button and hides the error panel. Three items
     * delivered leave three items in myPackagesList, then populateData attaches a fresh adapter
     * over them.
     */
    private val renderMyPackages = Observer<ArrayList<MyPackagesInfo>> {
        LogEx.d(TAG, "My Packages Info $it")
        myPackagesList.clear()
        if (it != null) {
            binding.recyclerViewMyPackages.visibility = View.VISIBLE
            binding.btnBuyNewPackages.visibility = View.VISIBLE
            noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.GONE
            for( myPK in it){
                myPackagesList.add(myPK)
            }
        }
        myPackagesList
        populateData()
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the window ignore all touches until a false value clears it, so
     * taps cannot start another action mid-load.
     */
    private val isViewLoadingObserver = Observer<Boolean> {
        LogEx.d(TAG,"isViewLoading $it")
        // Block touches while loading
        if(it){
            binding.progressBar.visibility = View.VISIBLE
            this.window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        } else {
            binding.progressBar.visibility = View.GONE
            this.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    private val onMessageErrorObserver = Observer<NetworkErrorInfo> {
        LogEx.d(TAG,"error $it")
        // errorType is used as an ordinal into NetworkErrorType. For example, 0 selects the first
        // declared constant, and an index outside the enum's range throws
        // ArrayIndexOutOfBoundsException.
        when(NetworkErrorType.values()[it.errorType]){
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(this, resources.getString(R.string.noInternetLongText), Toast.LENGTH_SHORT).show()
            }
            // The button label set here to the try-again string is what the btnTryagain click
            // handler later compares, so that a tap refetches.
            NetworkErrorType.NoInternetLayout ->{
                binding.recyclerViewMyPackages.visibility = View.GONE
                binding.btnBuyNewPackages.visibility = View.GONE
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
                noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_img_noconnection)
                noInternetNoDataLayoutBinding.noInternetTitle.text = resources.getString(R.string.noConnection)
                noInternetNoDataLayoutBinding.noInternetDescription.text = resources.getString(R.string.noInternetLongText)
                setSecondaryColorContainedButton(this,noInternetNoDataLayoutBinding.btnTryagain)
                noInternetNoDataLayoutBinding.btnTryagain.text = resources.getString(R.string.btnTryAgain)
                noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.GONE
            }
            NetworkErrorType.LogicError -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoDataMessage -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
            // Layout params are in pixels, so the logo becomes 400 by 400 px. Setting the label to
            // the buy-packages string makes the same button open BuyPackageActivity instead of
            // retrying.
            NetworkErrorType.NoDataLayout -> {
                binding.recyclerViewMyPackages.visibility = View.GONE
                binding.btnBuyNewPackages.visibility = View.GONE
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
                noInternetNoDataLayoutBinding.noInternetLogo.layoutParams.height = 400
                noInternetNoDataLayoutBinding.noInternetLogo.layoutParams.width = 400
                noInternetNoDataLayoutBinding.noInternetLogo.scaleType = ImageView.ScaleType.FIT_XY
                noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.nodata_package)
                noInternetNoDataLayoutBinding.noInternetTitle.text = resources.getString(R.string.noMyPackagesTitle)
                noInternetNoDataLayoutBinding.noInternetDescription.text = resources.getString(R.string.noMyPackagesDescription)
                setSecondaryColorContainedButton(this,noInternetNoDataLayoutBinding.btnTryagain)
                noInternetNoDataLayoutBinding.btnTryagain.text = resources.getString(R.string.btnBuyPackages)
                noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.GONE
            }
            NetworkErrorType.NoResponse -> {
                Toast.makeText(this,it.msg,Toast.LENGTH_SHORT).show()
            }
            // A server error does not show a toast; it goes through MethodHelper's logout dialog.
            NetworkErrorType.ServerError -> {
                MethodHelper.logoutDialog(this)
            }
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMypackagesScreenBinding.inflate(layoutInflater)
        // Both bindings wrap the same inflated views, so they must be created before
        // setContentView uses binding.root.
        noInternetNoDataLayoutBinding = NointernetAndNodataLayoutBinding.bind(binding.root)
        setContentView(binding.root)
        // The view model must exist before setupCall uses it. Observers fire only once the
        // activity is started, after onCreate returns, so the list and adapter from setupUI are
        // ready by then.
        setupViewModel()
        setupUI()
        setupCall()
    }

    private fun setupViewModel() {
        // Scoped to this activity through the provider, so the same view model instance is
        // returned across configuration changes.
        viewModel = ViewModelProvider(this, MyViewModelFactory(application)).get(
            MyPackagesViewModel::class.java
        )
        viewModel.myPackagesLiveData.observe(this, renderMyPackages)
        viewModel.isViewLoading().observe(this, isViewLoadingObserver)
        viewModel.onMessageError.observe(this, onMessageErrorObserver)
    }

    private fun setupUI() {
        statusBarColor(this, window)
        binding.toolbar.title = ""
        binding.toolbarTitle.text = resources.getString(R.string.myPackagesTitle)
        setSupportActionBar(binding.toolbar)
        myPackagesList = ArrayList()
        setContainedButton(this, binding.btnBuyNewPackages)
        binding.btnBuyNewPackages.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val sharedPreferences = PreferenceHelper.defaultPrefs(this@MyPackagesActivity)
                // Records More as the origin before opening BuyPackageActivity. backPressed reads
                // this key to choose the tab to reload.
                sharedPreferences["parentBuyPackage"] = NavigatePackageType.More.ordinal
                var intent = Intent(this@MyPackagesActivity, BuyPackageActivity::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        })

        noInternetNoDataLayoutBinding.btnTryagain.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The branch is chosen by comparing the current label with string resources, so
                // the label set by the error observer acts as the button's state. Any other label
                // makes a tap do nothing.
                if(noInternetNoDataLayoutBinding.btnTryagain.text == resources.getString(R.string.btnTryAgain)) {
                    setupCall()
                } else if(noInternetNoDataLayoutBinding.btnTryagain.text == resources.getString(R.string.btnBuyPackages)) {
                    val sharedPreferences = PreferenceHelper.defaultPrefs(this@MyPackagesActivity)
                    sharedPreferences["parentBuyPackage"] = NavigatePackageType.More.ordinal
                    var intent = Intent(this@MyPackagesActivity, BuyPackageActivity::class.java)
                    startActivity(intent)
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                }
            }
        })

        // Starts with the still-empty list. populateData replaces this adapter whenever data
        // arrives.
        myPackagesAdapter = MyPackagesAdapter(this, myPackagesList)
        val linearLayoutManager = LinearLayoutManager(this)
        binding.recyclerViewMyPackages.layoutManager = linearLayoutManager
        binding.recyclerViewMyPackages.itemAnimator = DefaultItemAnimator()
        binding.recyclerViewMyPackages.adapter = myPackagesAdapter
    }

    private fun setupCall() {
        // The initial load and every try-again tap both go through this call.
        viewModel.getMyPackages("")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow runs the same navigation as back, then still returns the
        // superclass result.
        if(item.itemId == android.R.id.home)
            backPressed()

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Reapplies the contained-button styling each time the screen returns to the foreground.
        setContainedButton(this,binding.btnBuyNewPackages)
    }

    override fun onBackPressed() {
        // super finishes this activity; backPressed then starts BottomMenuTabsActivity with the
        // reload extra.
        super.onBackPressed()
        backPressed()
    }

    fun backPressed() {
        val sharedPreferences = PreferenceHelper.defaultPrefs(this)
        // A missing key defaults to 0, which is then compared against NavigatePackageType
        // ordinals.
        var parentVal = sharedPreferences.get<Int>("parentBuyPackage") ?: 0
        val intent = Intent(applicationContext, BottomMenuTabsActivity::class.java)
        // With CLEAR_TOP and SINGLE_TOP, an existing BottomMenuTabsActivity in the task is reused
        // and the activities above it are removed. That instance receives the intent through
        // onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // When Home is the origin, the preference is reset to More so later navigation defaults to
        // the More tab. reload_screen carries the tab's display string.
        if( parentVal == NavigatePackageType.Home.ordinal) {
            sharedPreferences["parentBuyPackage"] = NavigatePackageType.More.ordinal
            intent.putExtra("reload_screen", resources.getString(R.string.tabHome))
        } else {
            intent.putExtra("reload_screen", resources.getString(R.string.tabMore))
        }
        startActivity(intent)
        overridePendingTransition(R.anim.activity_back_in,R.anim.activity_back_out)
    }

    fun populateData(){
        // A new adapter is built on each delivery instead of notifying the old one, so the
        // RecyclerView rebuilds every row from myPackagesList.
        myPackagesAdapter = MyPackagesAdapter(this,myPackagesList)
        binding.recyclerViewMyPackages.adapter = myPackagesAdapter
    }
}
