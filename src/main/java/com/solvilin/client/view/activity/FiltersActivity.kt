/*
 * Shows a session filter screen: three fixed class-time slots in a grid and, when the
 * isInstructorProfilesDisplay flag is true, an instructor list loaded through
 * SessionFiltersViewModel. The chosen filters live in one LinkedHashMap, selectedFilters, which
 * starts from the JSON "selectedFilters" intent extra and is handed to both adapters. The adapters
 * take this activity as their FiltersListener and report changes to onSelectedFiltersFields. Each
 * change is passed to the view model, whose onValidateButton stream turns the apply and reset
 * controls on or off. Applying returns the map as JSON, while loading and error streams drive the
 * progress bar, toasts and the empty and offline layouts.
 */
package com.solvilin.client.view.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.R
import com.solvilin.client.data.response.InstructorInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.SessionClassTimeInfo
import com.solvilin.client.databinding.ActivityFiltersBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.extensions.setTextColorRes
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.view.adapters.FilterInstructorAdapter
import com.solvilin.client.view.adapters.SessionClassTimeAdapter
import com.solvilin.client.view.callbacks.FiltersListener
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.classes.SessionFiltersViewModel

import java.util.ArrayList
import java.util.LinkedHashMap

class FiltersActivity : AppCompatActivity(), FiltersListener {

    companion object {
        const val TAG = "FiltersActivity"
    }

    private lateinit var binding: ActivityFiltersBinding
    private lateinit var filtersViewModel: SessionFiltersViewModel
    private lateinit var masterInstructorList: ArrayList<InstructorInfo>
    private lateinit var filterInstructorAdapter: FilterInstructorAdapter
    /**
     * Instructors are marked selected when their instructorID equals one of these keys. The map is
     * replaced in onCreate before any adapter is built, so both adapters get the final map object.
     */
    lateinit var selectedFilters: LinkedHashMap<String, String>

    //region Subclass defined for adding space between items in recycler view.
    inner class SpacesItemDecoration(space: Int) : RecyclerView.ItemDecoration() {
        // With the value of 30 passed from setupUI this is 15. Integer division drops the
        // remainder, so an odd space such as 31 also gives 15.
        private val halfSpace: Int

        init {
            halfSpace = space / 2
        }

        // Every side of every item gets the same offset whatever its position. Neighbouring items
        // therefore sit two half-spaces apart, while the outer edges get one half-space.
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.top = halfSpace
            outRect.bottom = halfSpace
            outRect.left = halfSpace
            outRect.right = halfSpace
        }
    }
    //endregion

    //implementing interface method
    override fun onSelectedFiltersFields(selectedFiltersFieldsFromAdapter: LinkedHashMap<String, String>) {
        // putAll only adds or overwrites entries and never removes keys. The merged map is then
        // sent to the view model, which decides whether the apply and reset controls are enabled.
        selectedFilters.putAll(selectedFiltersFieldsFromAdapter)
        filtersViewModel.getFilterSelectedOrNot(selectedFilters)
    }

    /**
     * Holds the morning, lunch and evening slots shown in the grid. It is cleared and refilled in
     * reSetAllViews.
     */
    private var classTimeList = ArrayList<SessionClassTimeInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFiltersBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColor(this, window)

        binding.toolbar.title = ""
        setSupportActionBar((binding.toolbar))

        //init view model
        setupViewModel()

        //init instructors list
        masterInstructorList = ArrayList()

        //init class time list
        classTimeList = ArrayList()

        // If the extra is missing, the map stays empty and no filter starts out selected.
        selectedFilters = LinkedHashMap()
        val selectedFiltersJson = intent.getStringExtra("selectedFilters")
        if (selectedFiltersJson != null) {
            selectedFilters = LinkedHashMap()
            // The TypeToken keeps the generic key and value types, which erasure would otherwise
            // lose, so Gson builds a LinkedHashMap of strings.
            val selectedFiltersJsonType = object : TypeToken<LinkedHashMap<String?, String?>?>() {}.type
            selectedFilters = Gson().fromJson(selectedFiltersJson, selectedFiltersJsonType)
        }

        // This has to run after setupViewModel and after the map is parsed, because it calls the
        // view model with selectedFilters and builds the time adapter around it.
        setupUI()

        //region Instructors adapter setup
        filterInstructorAdapter = FilterInstructorAdapter(this, masterInstructorList, selectedFilters, this)
        val mLayoutManager = LinearLayoutManager(this)
        binding.recyclerViewTrainers.layoutManager = mLayoutManager
        binding.recyclerViewTrainers.itemAnimator = DefaultItemAnimator()
        binding.recyclerViewTrainers.adapter = filterInstructorAdapter
        // The instructor list is only fetched when this resource flag is true. Otherwise its title
        // and list stay hidden, and only time slots can be filtered.
        if (resources.getBoolean(R.bool.isInstructorProfilesDisplay)) {
            (filtersViewModel).getInstructorList()
            binding.trainers.visibility = View.VISIBLE
            binding.recyclerViewTrainers.visibility = View.VISIBLE
        } else {
            binding.trainers.visibility = View.GONE
            binding.recyclerViewTrainers.visibility = View.GONE
        }


    }

    private fun setupUI() {
        // Both controls start disabled. The view model's first onValidateButton value, triggered
        // by the call below, sets their real state.
        binding.reSet.isEnabled = false
        setDisabledButton(this, binding.btnApplyFilters)
        setSecondaryColorContainedButton(this, binding.btnTryAgain)
        (filtersViewModel).getFilterSelectedOrNot(selectedFilters)

        // The slots are added in this order. With three grid columns they fill exactly one row.
        classTimeList.add(SessionClassTimeInfo(resources.getString(R.string.labelFilterStrMorning), resources.getString(R.string.labelFilterTimeMorning), resources.getString(R.string.labelFilterValueMorning)))
        classTimeList.add(SessionClassTimeInfo(resources.getString(R.string.labelFilterStrLunch), resources.getString(R.string.labelFilterTimeLunch), resources.getString(R.string.labelFilterValueLunch)))
        classTimeList.add(SessionClassTimeInfo(resources.getString(R.string.labelFilterStrEvening), resources.getString(R.string.labelFilterTimeEvening), resources.getString(R.string.labelFilterValueEvening)))

        if (classTimeList.size == 0) {
            binding.recyclerViewGridClassTime.visibility = View.GONE
        } else {
            binding.recyclerViewGridClassTime.visibility = View.VISIBLE

            // The decoration is added only here. reSetAllViews swaps in a new adapter but adds no
            // decoration, so the spacing is not stacked again on reset.
            binding.recyclerViewGridClassTime.addItemDecoration(SpacesItemDecoration(30))
            val sessionClassTimeAdapter = SessionClassTimeAdapter(this, classTimeList, selectedFilters, this)

            val gridLayoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
            binding.recyclerViewGridClassTime.layoutManager = gridLayoutManager
            binding.recyclerViewGridClassTime.adapter = sessionClassTimeAdapter
        }

        binding.reSet.setOnClickListener {
            reSetAllViews()
        }

        // The map is written back under the same "selectedFilters" key it was read from. The
        // caller can then pass the result straight back the next time this screen opens.
        binding.btnApplyFilters.setOnClickListener {
            val returnIntent = Intent()
            val selectedFiltersJson = Gson().toJson(selectedFilters)
            returnIntent.putExtra("selectedFilters", selectedFiltersJson)
            setResult(RESULT_OK, returnIntent)
            finish()
        }

        // Retrying hides the offline layout first. The fetch that follows reports its result
        // through the same observers again.
        binding.btnTryAgain.setOnClickListener {
            binding.noInternetLayout.visibility = View.GONE
            (filtersViewModel).getInstructorList()
        }

    }

    private fun setupViewModel() {
        // The view model comes from a provider scoped to this activity. Each observer is tied to
        // the activity's lifecycle, so updates stop once it is destroyed.
        filtersViewModel = ViewModelProvider(this, MyViewModelFactory(this.application)).get(SessionFiltersViewModel::class.java)
        (filtersViewModel).instructorListLiveData.observe(this, renderInstructorListData)
        (filtersViewModel).isViewLoading.observe(this, isViewLoadingObserver)
        (filtersViewModel).onMessageError.observe(this, onMessageErrorObserver)
        (filtersViewModel).onValidateButton.observe(this, onValidateButtonObserver)
    }

    //returning the action, which will be used to handle a clicks on home button in Action bar (toolBar)
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow closes the screen the same way as back. The superclass result is
        // still returned.
        if (item.itemId == android.R.id.home) {
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {

        super.onResume()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // backPressed finishes the activity and applies the back transition animation.
        backPressed()
    }

    fun backPressed() {
        finish()
        // This is called straight after finish so the reverse slide animation is used for the
        // closing transition.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }


    //region Load data methods (INSTRUCTORS LIST OBSERVER)
    //Obtain Instructors data by invoking a method and in the live data method with observe() using a LifeCycleOwner.
    // Initially we have to check whether live data is null or not. After this we show the instructors list and populate it.
    private val renderInstructorListData = Observer { instructorsList: ArrayList<InstructorInfo>? ->
        if (instructorsList != null) {
            // A null list is ignored and the current views stay as they are.
            LogEx.d(TAG, "Instructor Info $instructorsList")

            binding.recyclerViewTrainers.visibility = View.VISIBLE
            binding.recordNotFoundLayout.visibility = View.GONE
            binding.noInternetLayout.visibility = View.GONE

            populateData(instructorsList)
        }
    }
    private fun populateData(instructorsList: ArrayList<InstructorInfo>) {
        // The list is sorted ascending by instructorName, then copied into masterInstructorList in
        // place. The adapter was built with masterInstructorList, so the list object must stay the
        // same one.
        val itemSortedList: List<InstructorInfo> = instructorsList.sortedWith(compareBy { it.instructorName })
        masterInstructorList.clear()
        masterInstructorList.addAll(itemSortedList)

        // Each key is compared against every instructor. For example, a key "12" sets
        // filterSelected on the instructor whose instructorID is "12", while keys that match no
        // instructor change nothing.
        if (selectedFilters.size > 0) {
            val mapIterator: Iterator<String> = selectedFilters.keys.iterator()
            while (mapIterator.hasNext()) {
                val selectedFilter = mapIterator.next()
                for (instructorInfo in masterInstructorList) {
                    if (instructorInfo.instructorID.equals(selectedFilter))
                        instructorInfo.filterSelected = true
                }
            }
        }

        // This rebinds the whole list, because both the contents and the selection flags may have
        // changed.
        filterInstructorAdapter.notifyDataSetChanged()
    }

    //To check and set the view state, we are creating an observer 'isViewLoadingOberver'.
    // Basically in this Observer we will get the boolean type of live data in onChanged() method.
    // Initially check boolean variable then set the visibility of loading (Progress is Running) using one function. If the value is false then the loading will be then hide.
    private val isViewLoadingObserver = Observer { isLoading: Boolean? ->
        LogEx.d(TAG, "isViewLoading $isLoading")
        // A null value would throw here, because of the non-null assertion.
        if (isLoading!!) {
            binding.progressBar.visibility = View.VISIBLE
            // Touches on the whole window are blocked while loading. They come back only when a
            // false value arrives and the flag is cleared.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        } else {
            binding.progressBar.visibility = View.GONE
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    //To check the error, we are using the observer named as 'onMessageErrorObserver'.
    // Basically in this Observer we will get the error retrieved from API in the form of liveData in onChanged() method.
    //Depending on the error type, a toast, the no internet layout or the no data layout is shown.
    private val onMessageErrorObserver = Observer { networkErrorInfo: NetworkErrorInfo? ->
        LogEx.d(TAG, "error $networkErrorInfo")
        // errorType is used as an index into the enum's declaration order. It must be between 0
        // and the number of constants minus one, or this line throws.
        val networkErrorType = NetworkErrorType.values()[networkErrorInfo!!.errorType]
        when (networkErrorType) {
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(this, resources.getString(R.string.noInternetLongText), Toast.LENGTH_SHORT).show()
            }
            // The list, the no-data layout and the offline layout are switched so that only one of
            // them is visible.
            NetworkErrorType.NoInternetLayout -> {
                binding.recyclerViewTrainers.visibility = View.GONE
                binding.recordNotFoundLayout.visibility = View.GONE
                binding.noInternetLayout.visibility = View.VISIBLE
            }
            NetworkErrorType.LogicError -> {
                Toast.makeText(this, networkErrorInfo.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoDataMessage -> {
                Toast.makeText(this, networkErrorInfo.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoDataLayout -> {
                binding.recyclerViewTrainers.visibility = View.GONE
                binding.recordNotFoundLayout.visibility = View.VISIBLE
                binding.noInternetLayout.visibility = View.GONE
            }
            NetworkErrorType.NoResponse -> {
                Toast.makeText(this, networkErrorInfo.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.ServerError -> {
                // A server error does not show a toast. It opens the logout dialog instead.
                MethodHelper.logoutDialog(this)
            }
            else -> {
            }
        }
    }

    private val onValidateButtonObserver = Observer { isValid: Boolean ->
        LogEx.d(TAG, "onValidateButton $isValid")
        if (isValid) {
            setContainedButton(this, binding.btnApplyFilters)
            // The reset label takes the secondary color, which is parsed from the string that
            // ColorHelper returns.
            binding.reSet.setTextColor(Color.parseColor(ColorHelper.getSecondaryColor()))
            binding.reSet.isEnabled = true
        } else {
            setDisabledButton(this, binding.btnApplyFilters)
            setTextColorRes(binding.reSet, R.color.grey16)
            binding.reSet.isEnabled = false
        }
    }

    //endregion

    private fun reSetAllViews() {
        // The map is cleared in place rather than replaced, so selectedFilters remains the same
        // map object.
        selectedFilters.clear()

        // The slots are rebuilt and given a new adapter, so the grid redraws with no slot
        // selected.
        classTimeList.clear()
        classTimeList.add(SessionClassTimeInfo(resources.getString(R.string.labelFilterStrMorning), resources.getString(R.string.labelFilterTimeMorning), resources.getString(R.string.labelFilterValueMorning)))
        classTimeList.add(SessionClassTimeInfo(resources.getString(R.string.labelFilterStrLunch), resources.getString(R.string.labelFilterTimeLunch), resources.getString(R.string.labelFilterValueLunch)))
        classTimeList.add(SessionClassTimeInfo(resources.getString(R.string.labelFilterStrEvening), resources.getString(R.string.labelFilterTimeEvening), resources.getString(R.string.labelFilterValueEvening)))

        if (classTimeList.size == 0) {
            binding.recyclerViewGridClassTime.visibility = View.GONE
        } else {
            binding.recyclerViewGridClassTime.visibility = View.VISIBLE
            val sessionClassTimeAdapter = SessionClassTimeAdapter(this, classTimeList, selectedFilters, this)

            val gridLayoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
            binding.recyclerViewGridClassTime.layoutManager = gridLayoutManager
            binding.recyclerViewGridClassTime.adapter = sessionClassTimeAdapter
        }

        // The instructor list is reset only if instructors have loaded. Each filterSelected flag
        // is cleared before a new adapter is attached.
        if (masterInstructorList.size > 0) {
            for (instructorInfo in masterInstructorList) {
                instructorInfo.filterSelected = false
            }
            //region Instructors adapter setup
            filterInstructorAdapter = FilterInstructorAdapter(this, masterInstructorList, selectedFilters, this)
            val mLayoutManager = LinearLayoutManager(this)
            binding.recyclerViewTrainers.layoutManager = mLayoutManager
            binding.recyclerViewTrainers.itemAnimator = DefaultItemAnimator()
            binding.recyclerViewTrainers.adapter = filterInstructorAdapter
            //endregion
        }
        // The disabled state is set directly here rather than through getFilterSelectedOrNot, so
        // it matches the now-empty map.
        setTextColorRes(binding.reSet, R.color.grey16)
        binding.reSet.isEnabled = false
        setDisabledButton(this, binding.btnApplyFilters)

    }

}
