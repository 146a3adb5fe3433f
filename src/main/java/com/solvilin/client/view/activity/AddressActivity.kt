/*
 * Collects a postal address, builds one display string from it and returns that string to the
 * calling screen as the activity result. A country list is loaded through CountryStateViewModel
 * and cached as JSON in default preferences under "countryList". The list is reused from that
 * cache on later visits and on each tap of the country field. When no "userAddress" extra is
 * passed, the country whose name matches the cached site details is preselected and its states are
 * requested. Country and state are picked from list dialogs. Continue joins all fields with
 * getAddress and puts them into the result Intent together with the echoed addressType.
 */
package com.solvilin.client.view.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.R
import com.solvilin.client.data.response.CountryInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.data.response.StateInfo
import com.solvilin.client.databinding.ActivityAddressBinding
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.start.CountryStateViewModel
import java.lang.reflect.Type

class AddressActivity : AppCompatActivity() {
    /**
     * Must be set by setupViewModel before setupCall runs, because setupCall and the observers
     * call it directly.
     */
    private lateinit var viewModel: CountryStateViewModel
    private lateinit var binding: ActivityAddressBinding
    /**
     * Filled from the country field's visible text on Continue, so it holds the same text as the
     * country name, not a separate code.
     */
    private var countryShortName: String = ""
    private var stateShortName: String = ""
    private var city: String = ""
    /**
     * Set only when a country is preselected from the site details; a country picked in the dialog
     * passes its ID straight to getStateList and leaves this field unchanged.
     */
    private var countryID:String = ""
    /**
     * Read from the launching Intent (default 0) and returned unchanged in the result Intent, so
     * the caller can match the reply to its request.
     */
    private var addressType:Int = 0
    /**
     * Only its emptiness is used: any non-empty value turns off preselection of the site's country
     * in setupCall and renderCountryList.
     */
    private var userAddress: String = ""
    private  var  countryList:java.util.ArrayList<CountryInfo>? = null
    /**
     * Created empty in setupUI and later refilled in place by renderStateList, so the state click
     * handler always reads the latest list through this one reference.
     */
    private  var  stateList:java.util.ArrayList<StateInfo>? = null

    companion object {
        const val TAG = "AddressActivity"
    }

    /**
     * The order of setup matters: setupViewModel creates the view model and its observers before
     * setupCall uses them. LiveData delivers results only once the activity is started, so setupUI
     * has already created stateList by the time renderStateList runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddressBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        statusBarColor(this, this.window)

        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)

        addressType = intent.getIntExtra("addressType",0)
        val userAddressIntent = intent.getStringExtra("userAddress")
        if(userAddressIntent != null){
            userAddress = userAddressIntent
        }

        // View model
        setupViewModel()

        // Call view model method and observe it
        setupCall()

        setupUI()
    }

    /*
    * Setup view model
    * */
    private fun setupViewModel() {
        // The factory receives an empty argument array.
        viewModel = ViewModelProvider(this, MyViewModelFactory(this.application, arrayOf()))
            .get(CountryStateViewModel::class.java)

        viewModel.countryListLiveData.observe(this, renderCountryList)
        viewModel.stateListLiveData.observe(this,renderStateList)

        // view loading data
        viewModel.isViewLoading.observe(this, isViewLoadingObserver)

        // error when loading data
        viewModel.onMessageError.observe(this, onMessageErrorObserver)
    }

    /*
    * Setup views or UI
    * */
    private fun setupUI() {

        countryList = ArrayList()
        stateList = ArrayList()

        // With focus disabled the fields cannot be typed into, so a tap only opens the list
        // dialog.
        binding.countryEditText.isFocusable = false
        binding.stateEditText.isFocusable = false

        // setup click of country edit text view
        binding.countryEditText.setOnClickListener {
            // The cache is read again on every tap. If no cache exists yet, the empty list made
            // above is kept and no dialog opens.
            val countryListPref = PreferenceHelper.defaultPrefs(this).getString("countryList", null)
            if(countryListPref != null ){
                val gSoneState1: Type? = object : TypeToken<java.util.ArrayList<CountryInfo>>() {}.type
                // The result is cast without a check to the list type given by the TypeToken.
                countryList = Gson().fromJson<Any>(countryListPref, gSoneState1) as java.util.ArrayList<CountryInfo>
            }

            if (countryList != null && countryList!!.size > 0) {
                setCountryListData(binding.countryEditText, countryList!!)
            }
        }

        // setup click for state edit text view
        binding.stateEditText.setOnClickListener {
            // A state can be picked only after a country is set. An empty stateList, for example
            // after a NoData error, shows the noState message instead of a dialog.
            if(binding.countryEditText.text.toString().isNotEmpty()){
                if (stateList!= null) {
                    if (stateList!!.size > 0) {
                        setStateListData(binding.stateEditText, stateList!!)
                    } else {
                        Toast.makeText(
                            this@AddressActivity,
                            this.resources.getString(R.string.noState),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }else{
                Toast.makeText(
                    this@AddressActivity,
                    this.resources.getString(R.string.pleaseSelectCountryFirst),
                    Toast.LENGTH_SHORT
                ).show()
            }

        }

        // A value of 1000 selects the primary address title; every other value, including the
        // default 0, selects the emergency title.
        if(addressType == 1000){
            binding.addressTitle.text = this.resources.getString(R.string.primaryAddressTitle)
        }else{
            binding.addressTitle.text = this.resources.getString(R.string.emergencyAddressTitle)
        }

        this.setContainedButton(binding.btnContinue)

        binding.btnContinue.setOnClickListener {
            if (binding.countryEditText.text.toString().isEmpty()) {
                Toast.makeText(
                    this@AddressActivity,
                    this.resources.getString(R.string.pleaseSelectCountry),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // Unit, street and postal fields are optional; Continue is blocked only when the
                // country field is empty.
                val unitNo = binding.unitEditText.text.toString()
                val streetNumber = binding.streetNumberEditText.text.toString()
                val streetAddress = binding.streetAddressEditText.text.toString()
                val city = binding.cityEditText.text.toString()
                val state = binding.stateEditText.text.toString()
                val country = binding.countryEditText.text.toString()
                val postalCode = binding.postalCodeEditText.text.toString()

                val selectAddressString =
                    getAddress(unitNo, streetNumber, streetAddress, city, state, country, postalCode)

                countryShortName = binding.countryEditText.text.toString()
                stateShortName = binding.stateEditText.text.toString()
                // Written through this because the local val city above shadows the field.
                this.city = binding.cityEditText.text.toString()

                val intent = Intent()
                intent.putExtra("addressType",addressType)
                intent.putExtra("selectAddressString",selectAddressString)
                intent.putExtra("countryShortName",countryShortName)
                intent.putExtra("stateShortName",stateShortName)
                intent.putExtra("city",this.city)
                // RESULT_OK with these extras is the only result this screen sets; leaving by back
                // or up sets no result.
                setResult(RESULT_OK,intent)
                finish()
            }
        }
    }

    /*
      Load the country list, or preselect the site's country from the cached list
     */
    private fun setupCall() {
        val prefs = PreferenceHelper.defaultPrefs(this)
        val countryListPref = prefs.getString("countryList", null)
        // A missing or empty cache leads to a network fetch, and renderCountryList then writes the
        // cache and does the preselection. With a filled cache, the preselection happens here and
        // only the states are requested.
        if (countryListPref == null) {
            viewModel.getCountryList()
        } else {
            if (countryListPref.isEmpty()) {
                viewModel.getCountryList()
            } else {
                if(userAddress.isEmpty()){
                    // preselect the site's country
                    val sitePref = prefs.getString("siteDetailsResponse", null)
                    val gSoneSite: Type? = object : TypeToken<SiteDetailsInfo>() {}.type
                    // Site details are read from the cached "siteDetailsResponse" JSON.
                    val siteDetail: SiteDetailsInfo = Gson().fromJson(sitePref, gSoneSite)

                    val gSone: Type? = object : TypeToken<java.util.ArrayList<CountryInfo>>() {}.type
                    val countryListObj = Gson().fromJson<java.util.ArrayList<CountryInfo>>(countryListPref, gSone)
                    // Matching is exact string equality between countryName and siteCountry. With
                    // no match the method returns and the country field stays blank.
                    val  filteredCountry = countryListObj.filter { it.countryName == siteDetail.siteCountry}
                    if (filteredCountry.isEmpty()) return

                    binding.countryEditText.setText(filteredCountry[0].countryName)
                    countryID = filteredCountry[0].countryID

                    viewModel.getStateList(countryID)
                }
            }
        }
    }

    /*
    * All Observer
    * */
    private val renderCountryList = Observer<ArrayList<CountryInfo>> { countryListResp ->
        if (countryListResp != null){
            val countryListJson: String = Gson().toJson(countryListResp)
            val prefs = PreferenceHelper.defaultPrefs(this)
            // The freshly loaded list replaces the cache, so later setupCall runs and country taps
            // skip the network.
            prefs.set("countryList", countryListJson)

            if (userAddress.isEmpty()) {
                val sitePref = prefs.getString("siteDetailsResponse", null)
                val gSoneSite: Type? = object : TypeToken<SiteDetailsInfo>() {}.type
                val siteDetail: SiteDetailsInfo = Gson().fromJson(sitePref, gSoneSite)
                // Same preselection as in setupCall, but done on the list just received instead of
                // the cached one.
                val  filteredCountry = countryListResp.filter { it.countryName == siteDetail.siteCountry}
                if (filteredCountry.isEmpty()) return@Observer

                binding.countryEditText.setText(filteredCountry[0].countryName)
                countryID = filteredCountry[0].countryID

                viewModel.getStateList(countryID)
            }
        }
    }

    private val renderStateList = Observer<ArrayList<StateInfo>> { stateListResponse ->
        if (stateListResponse != null){
           if(stateList!= null){
               stateList!!.clear()
               // Clear and addAll keep the same list object, which the state click handler reads.
               stateList!!.addAll(stateListResponse)
           }

        }
    }

    private val isViewLoadingObserver = Observer<Boolean> {
        LogEx.d("BillingHistoryActivity", "isViewLoading $it")
        if(it) {
            binding.progressBar.visibility = View.VISIBLE
            // While loading, FLAG_NOT_TOUCHABLE stops the window from taking touches, so no second
            // country or state request can start. Clearing the flag below restores input.
            this.window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        }
        else {
            binding.progressBar.visibility = View.GONE
            this.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    private val onMessageErrorObserver = Observer<NetworkErrorInfo> {
        LogEx.d(TAG, "error $it")

        // errorType is used as an index into the enum's declared order, so it must lie between 0
        // and the number of constants minus one.
        val currentState = NetworkErrorType.values()[it.errorType]

        when (currentState) {
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(this@AddressActivity, this.resources.getString(R.string.noInternetLongText), Toast.LENGTH_SHORT).show()

            }
            NetworkErrorType.NoInternetLayout -> {
                Toast.makeText(this@AddressActivity, this.resources.getString(R.string.noInternetLongText), Toast.LENGTH_SHORT).show()

            }
            NetworkErrorType.LogicError -> {

                Toast.makeText(this@AddressActivity, it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoDataMessage -> {
                // Emptying the list makes the next state tap show the noState message instead of
                // an outdated list.
                stateList?.clear()
            }
            NetworkErrorType.NoDataLayout -> {
                stateList?.clear()
            }
            NetworkErrorType.NoResponse -> {
                Toast.makeText(this@AddressActivity, it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.ServerError -> {
                // A server error opens the helper's logout dialog instead of a message.
                MethodHelper.logoutDialog(this@AddressActivity)
            }
            else -> {
            }
        }
    }

    /*
     set country choice data from dialog
    */
    private fun setCountryListData(et: EditText, countryList: ArrayList<CountryInfo>) {
        // Dialog rows follow the list order, so which is the index into both items and
        // countryList.
        val items: Array<CharSequence> = Array(countryList.size) { i -> countryList[i].countryName }

        val builder = AlertDialog.Builder(this)
        builder.setItems(
            items
        ) { dialog, which ->
            et.setText(items[which])
            // The old state is cleared because it belonged to the previous country. The new
            // country's states then arrive through renderStateList.
            binding.stateEditText.setText("")
            viewModel.getStateList(countryList[which].countryID)
        }
        val alert = builder.create()
        if (alert.window != null && !alert.isShowing) {
            alert.show()
        }
    }

    /*
     set state data from dialog
    */

    private fun setStateListData(et: EditText, stateList: ArrayList<StateInfo>) {
        val items: Array<CharSequence> = Array(stateList.size) { i -> stateList[i].stateName }

        val builder = AlertDialog.Builder(this)
        builder.setItems(
            items
        ) { _, which ->
            et.setText(items[which])
        }
        val alert = builder.create()
        if (alert.window != null && !alert.isShowing) {
            alert.show()
        }
    }

    /**
     * Joins the non-empty parts in the order unit, street number, street, city, state, country,
     * postal code. A part gets ", " after it only if some later part is non-empty, so the result
     * never ends with a separator. Example: unit "4", number "12", street "", city "Oslo", state
     * "", country "Norway", postal "" gives "4, " then "12, ", skips the street, gives "Oslo, "
     * because "Norway" follows, skips the state, then appends "Norway" bare because no postal code
     * follows, giving "4, 12, Oslo, Norway". If every part is empty, the result is "".
     */
    private fun getAddress(
        unitNo: String, streetNumber: String, streetAddress: String,
        city: String, state: String, country: String, postalCode: String
    ): String {
        var result = StringBuilder()

        // Each check joins all later parts into one string, which is empty only if every one of
        // them is empty.
        if (!TextUtils.isEmpty(streetNumber + streetAddress + city + state + country + postalCode)) {
            if (!TextUtils.isEmpty(unitNo)) {
                result = result.append("$unitNo, ")
            }
        } else {
            if (!TextUtils.isEmpty(unitNo)) {
                result = result.append(unitNo)
            }
        }

        if (!TextUtils.isEmpty(streetAddress + city + state + country + postalCode)) {
            if (!TextUtils.isEmpty(streetNumber)) {
                result = result.append("$streetNumber, ")
            }
        } else {
            if (!TextUtils.isEmpty(streetNumber)) {
                result = result.append(streetNumber)
            }
        }

        if (!TextUtils.isEmpty(city + state + country + postalCode)) {
            if (!TextUtils.isEmpty(streetAddress)) {
                result = result.append("$streetAddress, ")
            }
        } else {
            if (!TextUtils.isEmpty(streetAddress)) {
                result = result.append(streetAddress)
            }
        }

        if (!TextUtils.isEmpty(state + country + postalCode)) {
            if (!TextUtils.isEmpty(city)) {
                result = result.append("$city, ")
            }
        } else {
            if (!TextUtils.isEmpty(city)) {
                result = result.append(city)
            }
        }

        if (!TextUtils.isEmpty(country + postalCode)) {
            if (!TextUtils.isEmpty(state)) {
                result = result.append("$state, ")
            }
        } else {
            if (!TextUtils.isEmpty(state)) {
                result = result.append(state)
            }
        }

        if (!TextUtils.isEmpty(postalCode)) {
            if (!TextUtils.isEmpty(country)) {
                result = result.append("$country, ")
            }
        } else {
            if (!TextUtils.isEmpty(country)) {
                result = result.append(country)
            }
        }

        if (!TextUtils.isEmpty(postalCode)) {
            result = result.append(postalCode)
        }

        return result.toString()
    }

    /*
    * Toolbar home (up) button
    * */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up button finishes with the back animation, and the call still falls through to the
        // superclass.
        if (item.itemId == android.R.id.home) {
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /*
    * Device back press button
    * */
    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    /*
     Override default close transition animation
    */
    fun backPressed() {
        finish()
        overridePendingTransition(
            R.anim.activity_back_in,
            R.anim.activity_back_out
        )
    }
}
