/*
 * Shows class sessions for one day, picked from a horizontal strip of upcoming dates, with
 * optional time-of-day and instructor filters. onCreateView builds the date strip from the site's
 * daysToDisplay setting, wires a SessionsViewModel and asks it for the selected day's "classes"
 * list. The LiveData observers store each response in masterClassesSessionsList, minus Workshops,
 * and hand it to the RecyclerView. Filters arrive as a JSON map through onActivityResult, are
 * reordered so time keys come first, and are shown as removable chips. filterData applies them to
 * the master list, narrowing by time, then by instructor, then sorting by start time. Date taps,
 * chip crosses, the retry button and the reloadClasses flag all lead back to setUpCall or
 * loadFilterData.
 */
package com.solvilin.client.view.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.SessionInfo
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.databinding.FragmentClassesBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.extensions.currentDate
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.getTime
import com.solvilin.client.extensions.setCircleContainedDrawable
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.setTextColorRes
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.view.adapters.SessionsAdapter
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.classes.SessionsViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Owns both the unfiltered session list and the active filter map, so any filter change can be
 * re-applied without a new request. That holds only while masterClassesSessionsList holds the last
 * response for selectedCalendarDate.
 */
class ClassesFragment : Fragment() {

    private var title: String? = null

    /**
     * Holds one "yyyy-MM-dd,EEE" string per slider day, in calendar order. addSliderDates and the
     * date click handler split each entry at the comma, and the tag set on each row is an index
     * into this list.
     */
    internal var days: ArrayList<String>? = null

    /**
     * Holds the day and date views that are currently highlighted, so the next tap can restore
     * their default colours before highlighting the new pair.
     */
    internal var lastDayTextView: TextView? = null
    internal var lastDateTextView: TextView? = null
    /**
     * Holds the date sent with each request. It starts as currentDate() and then becomes the date
     * part, before the comma, of the tapped slider entry.
     */
    internal var selectedCalendarDate: String? = null

    lateinit var sessionsAdapter: SessionsAdapter
    /**
     * Maps a filter key to its value. A key equal to one of the three time labels holds a
     * "from–to" range; any other key is treated as an instructor filter and its value is the name
     * to match. Insertion order matters, because chip positions index into keys.
     */
    lateinit var filterHashMap: LinkedHashMap<String, String>
    /**
     * Holds every non-Workshop session from the latest response. filterData always starts from
     * this list, so removing filters can restore the full day without a new request.
     */
    private lateinit var masterClassesSessionsList: ArrayList<SessionInfo>
    private var customLabels: ArrayList<TextView>? = null
    /**
     * Comes from the stored site details and is clamped by loadDates to 30 when zero and to 90
     * when larger than 90.
     */
    private var daysToDisplay = 0

    private lateinit var sessionsViewModel: SessionsViewModel
    private lateinit var rootView: FragmentClassesBinding

    override fun onAttach(context: Context) {

        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Reads back the title that newInstance stored as a Serializable under the same key.
            title = it.getSerializable(TITLE) as String?
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // rootView has to be assigned before initComponents, because setCurrentDate and setHeader
        // write into its views.
        rootView = FragmentClassesBinding.inflate(layoutInflater, container, false)
        initComponents(rootView)
        setClickEvents(rootView)
        // setupViewModel has to run before setUpCall so the observers are attached before the
        // first request result is posted.
        setupViewModel()
        setUpCall()
        return rootView.root
    }

    /**
     * Runs again on request code 2001, so each run resets days, the master list and the filter
     * map, moves the date back to today and rebuilds the slider.
     */
    private fun initComponents(rootView: FragmentClassesBinding) {

        setSecondaryColorContainedButton(activity as Activity, rootView.btnTryAgain)

        // Reads the site details that are stored as JSON in default preferences under
        // "siteDetailsResponse" and parses them with Gson into SiteDetailsInfo.
        val siteDetailsInfo: String? = PreferenceHelper.defaultPrefs(activity)["siteDetailsResponse", null]
        val siteDetailsInfoType = object : TypeToken<SiteDetailsInfo>() {}.type
        val siteDetailsData = Gson().fromJson<Any>(siteDetailsInfo, siteDetailsInfoType) as SiteDetailsInfo

        // Must be set before setHeader, because loadDates reads it to decide how many days to
        // build.
        daysToDisplay = siteDetailsData.daysToDisplay

        days = ArrayList()
        customLabels = ArrayList()
        masterClassesSessionsList = ArrayList()
        filterHashMap = LinkedHashMap()

        // Sets today before the slider is built, which keeps selectedCalendarDate in step with the
        // first slider entry that addSliderDates highlights.
        setCurrentDate()
        setHeader()

    }

    private fun setClickEvents(rootView: FragmentClassesBinding) {
        // Hides the no-internet panel and repeats the request for the same selectedCalendarDate.
        rootView.btnTryAgain.setOnClickListener {
            rootView.noInternetLayout.visibility = View.GONE
            setUpCall()
        }
    }

    private fun setupViewModel() {
        activity?.let {

            // Scoped to this fragment through ViewModelProvider(this). The observers use
            // viewLifecycleOwner, so they stop delivering once the view is destroyed.
            sessionsViewModel = ViewModelProvider(this, MyViewModelFactory(it.application)).get(SessionsViewModel::class.java)

            sessionsViewModel.sessionsListLiveData.observe(viewLifecycleOwner, renderSessionsListData)

            sessionsViewModel.isViewLoading.observe(viewLifecycleOwner, isViewLoadingObserver)

            sessionsViewModel.onMessageError.observe(viewLifecycleOwner, onMessageErrorObserver)
        }
    }

    private fun setUpCall() {
        // Creates the view model here when setupViewModel skipped it because activity was null, so
        // the call below does not hit an uninitialised lateinit.
        if (!::sessionsViewModel.isInitialized) {
            activity?.let {
                sessionsViewModel = ViewModelProvider(this, MyViewModelFactory(it.application)).get(SessionsViewModel::class.java)
            }
        }
        // Always asks for the "classes" list of the currently selected date. Results come back
        // only through the three observers registered in setupViewModel.
        sessionsViewModel.getSessionsList("classes", selectedCalendarDate)
    }

    private fun setCurrentDate() {
        selectedCalendarDate = currentDate()
        // Keeps selectedCalendarDate in its source format for requests and shows it in the header
        // after converting from DateFormat2 to DateFormat7. The date click handler uses the same
        // conversion.
        rootView.header.text = selectedCalendarDate?.convertDate(DateFormat.DateFormat2.value, DateFormat.DateFormat7.value)
    }

    private fun setHeader() {
        loadDates()
        addSliderDates(rootView.slider)
    }

    /**
     * Appends entries to days without clearing it, so it relies on initComponents having just
     * replaced days with a fresh list.
     */
    private fun loadDates() {
        var dateString: String
        val calendar = Calendar.getInstance()
        // Uses Locale.US so the EEE part is always an English weekday abbreviation, whatever the
        // device locale.
        val sdf = SimpleDateFormat("yyyy-MM-dd,EEE", Locale.US)

        // A negative daysToDisplay passes both checks and makes the loop below produce no entries,
        // which leaves the slider empty.
        if (daysToDisplay == 0) { daysToDisplay = 30 } // If daysToDisplay value is 0 then set it to default 30
        if (daysToDisplay > 90) { daysToDisplay = 90 } // If daysToDisplay value is greater than 90 then set it to max 90

        // Produces today followed by consecutive days. With daysToDisplay 7 the loop stores today
        // and the next six days. The calendar advances only from the second pass on, so the first
        // entry is today.
        for (i in 0 until daysToDisplay) {
            if (i > 0) {
                calendar.add(Calendar.DAY_OF_MONTH, 1)
            }
            dateString = sdf.format(calendar.time)
            days?.add(dateString)
        }
        LogEx.e(TAG, days?.toString())
    }

    private fun addSliderDates(slider: LinearLayout) {
        // Clears old rows so that a second call, made through initComponents on code 2001, does
        // not duplicate the strip.
        slider.removeAllViews()

        var dayText: String
        var dateText: String
        var firstVal: String
        var secondVal: String

        days?.let {
            val limit = it.size
            for (i in 0 until limit) {
                val v = layoutInflater.inflate(R.layout.calendar_row, null)

                val calendarLayout: LinearLayout = v.findViewById(R.id.calendarLayout)
                val dayTextView: TextView = v.findViewById(R.id.dayTextView)
                val dateTextView: TextView = v.findViewById(R.id.dateTextView)

                firstVal = it[i]
                // Each entry has the form date,weekday. Index 1 is the weekday abbreviation and
                // index 0 is the yyyy-MM-dd date.
                secondVal = firstVal.split(",")[1]
                firstVal = firstVal.split(",")[0]

                dayText = secondVal
                // Takes the last two characters of the yyyy-MM-dd part, which is the two-digit day
                // of month, for example "07".
                dateText = firstVal.substring(firstVal.length - 2, firstVal.length)

                dayTextView.text = dayText.capitalize()
                dateTextView.text = dateText

                //Set Default Accent Layout
                if (i == 0) {
                    lastDayTextView = dayTextView
                    lastDateTextView = dateTextView
                    setCircleContainedDrawable(dateTextView, Color.parseColor(ColorHelper.secondaryColor))
                    dateTextView.setTextColor(Color.WHITE)
                    dayTextView.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                } else {
                    activity?.let {
                        setCircleContainedDrawable(dateTextView, it.getColorCompat(R.color.white))
                    }
                    setTextColorRes(dateTextView, R.color.grey80)
                    setTextColorRes(dayTextView, R.color.grey56)
                }

                slider.addView(v)

                // Stores the row index so the click handler can look the same entry up in days.
                calendarLayout.tag = i

                // Restores the previously highlighted pair to the default white circle and grey
                // text, then highlights this row. Tapping the already selected row resets it and
                // highlights it again, and it still triggers a new request.
                calendarLayout.setOnClickListener {
                    // Reset the previously selected date to the default look
                    lastDayTextView?.let { lastDay -> setTextColorRes(lastDay, R.color.grey56) }
                    lastDateTextView?.let { lastDate ->
                        activity?.let { setCircleContainedDrawable(lastDate, it.getColorCompat(R.color.white)) }
                        setTextColorRes(lastDate, R.color.grey80)
                    }

                    setCircleContainedDrawable(dateTextView, Color.parseColor(ColorHelper.secondaryColor))
                    dateTextView.setTextColor(Color.WHITE)
                    dayTextView.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                    lastDayTextView = dayTextView
                    lastDateTextView = dateTextView

                    // Load the sessions of the tapped date
                    val position = calendarLayout.tag as Int
                    // Keeps only the yyyy-MM-dd part, dropping the weekday, before updating the
                    // header and reloading.
                    selectedCalendarDate = days?.get(position)?.split(",")?.get(0)
                    rootView.header.text = selectedCalendarDate?.convertDate(DateFormat.DateFormat2.value, DateFormat.DateFormat7.value)
                    setUpCall()
                }
            }
        }
    }

    /**
     * Copies the incoming list so the observer's list is never changed in place. The copy is then
     * cut to sessions whose sessionType is not exactly "Workshops".
     */
    private fun populateData(sessionsList: ArrayList<SessionInfo>) {
        val tempSessionList: ArrayList<SessionInfo> = ArrayList()
        tempSessionList.addAll(sessionsList)

        // remove sessions with type Workshops from the list
        val newList = tempSessionList.filter { it.sessionType != "Workshops" }
        tempSessionList.clear()
        tempSessionList.addAll(newList)

        // Appends rather than replaces, so this relies on renderSessionsListData clearing the
        // master list before each call.
        masterClassesSessionsList.addAll(tempSessionList)

        // When filters are active, a new response for another date is filtered again straight away
        // instead of being shown raw.
        if (filterHashMap.size > 0) {
            loadFilterData(filterHashMap)
        } else {
            populateFilterData(tempSessionList)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled results change nothing. Any exception thrown while handling a result is caught
        // and only printed.
        if (resultCode == Activity.RESULT_OK) {
            try {
                when (requestCode) {
                    // Code 2001 resets the whole screen to today with no filters and then reloads.
                    2001 -> {
                        initComponents(rootView)
                        setUpCall()
                    }
                    2002 -> {
                        if (data != null) {

                            // Starts from an empty map, so a result without "selectedFilters"
                            // clears every filter. loadFilterData then hides the chip bar and
                            // shows the full master list.
                            filterHashMap = LinkedHashMap()

                            val selectedFilters = data.getStringExtra("selectedFilters")
                            selectedFilters?.let {
                                val typeToken = object : TypeToken<LinkedHashMap<String, String>>() {}.type
                                filterHashMap = Gson().fromJson<Any>(it, typeToken) as LinkedHashMap<String, String>
                            }
                            // Must run before loadFilterData so the time chips come first and the
                            // chip positions match the key order.
                            orderedHashMap()
                            loadFilterData(filterHashMap)
                        }
                    }
                    else -> {
                        LogEx.d(TAG, "else")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * With filters present, it rebuilds one chip per key in map order and then filters the master
     * list. With no filters, it hides the chip bar and shows the unfiltered master list.
     */
    private fun loadFilterData(filterHashMap: LinkedHashMap<String, String>) {
        if (filterHashMap.size > 0) {
            rootView.filterLayout1.visibility = View.VISIBLE
            rootView.filterLayout.removeAllViews()

            for (key in filterHashMap.keys) {
                var v: View = layoutInflater.inflate(R.layout.filters_row, null)

                val filterRowLayout: LinearLayout = v.findViewById(R.id.filterRowLayout)
                val filterText: TextView = v.findViewById(R.id.filterText)
                val filterCross: ImageButton = v.findViewById(R.id.filterCross)
                // Tints the chip background with the secondary colour at alpha 25 of 255, roughly
                // 10% opacity, and uses the full colour for the text and cross.
                filterRowLayout.setBackgroundColor(ColorUtils.setAlphaComponent(Color.parseColor(ColorHelper.secondaryColor), 25))
                filterText.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                filterCross.backgroundTintList = ColorStateList.valueOf(Color.parseColor(ColorHelper.secondaryColor))

                if (filterHashMap.containsKey(key)) {
                    // A time chip shows its label key, for example the morning label. An
                    // instructor chip shows its value, the instructor name.
                    if (key == resources.getString(R.string.labelFilterStrMorning) ||
                        key == resources.getString(R.string.labelFilterStrLunch) ||
                        key == resources.getString(R.string.labelFilterStrEvening)) {
                        filterText.text = key
                    } else {
                        filterText.text = filterHashMap[key]
                    }
                }
                rootView.filterLayout.addView(v)

                // The row was just appended, so its child index equals this key's position in
                // filterHashMap.keys. The cross handler relies on that, since the chip list is
                // rebuilt after every removal.
                filterCross.tag = rootView.filterLayout.indexOfChild(v)

                filterCross.setOnClickListener { view ->
                    val position = view.tag as Int
                    // Finds the key by position in the current key order, removes it, and hands
                    // the same map object to every ExploreFragment in the activity's fragment
                    // manager.
                    val viewKey = filterHashMap.keys.toTypedArray()[position]
                    if (filterHashMap.containsKey(viewKey)) {
                        filterHashMap.remove(viewKey)
                    }
                    // Fetch all the fragment list and set hashmap into explore fragment filter map
                    activity?.let {
                        val fragmentList = it.supportFragmentManager.fragments
                        for (fragment in fragmentList) {
                            if (fragment is ExploreFragment) {
                                fragment.setHashMap(filterHashMap)
                            }
                        }
                    }
                    // Rebuilds the chips and the list from the reduced map. If no keys remain, the
                    // else branch restores the unfiltered list.
                    loadFilterData(filterHashMap)
                }
            }
            filterData(filterHashMap)
        } else {
            rootView.filterLayout1.visibility = View.GONE
            rootView.filterLayout.removeAllViews()
            populateFilterData(masterClassesSessionsList)
        }
    }

    /**
     * Applies the time filter and then the instructor filter to a copy of the master list, so
     * removing a filter later starts from the full data again.
     */
    private fun filterData(filterHashMap: LinkedHashMap<String, String>) {

        // When the "digitalLocation" preference is true, every comparison and the final sort use
        // digitalStartTime instead of startTime.
        val locationType = PreferenceHelper.defaultPrefs(OFSApplication.context)["digitalLocation", false] ?: false

        val tempSessionList: ArrayList<SessionInfo> = ArrayList()
        tempSessionList.addAll(masterClassesSessionsList)

        // Each time key adds its matches to one list, so several time chips act as a union. The
        // instructor step then narrows that result, so time and instructor filters combine as AND.
        if (filterHashMap.size > 0) {
            // Filter start time
            var isTimeKeyAvailable = false

            val sessionListOfTime: ArrayList<SessionInfo> = ArrayList()
            for (key in filterHashMap.keys) {
                if (key == resources.getString(R.string.labelFilterStrMorning) ||
                    key == resources.getString(R.string.labelFilterStrLunch) ||
                    key == resources.getString(R.string.labelFilterStrEvening)) {
                    isTimeKeyAvailable = true

                    // Expects a value of the form from–to, split on an en dash. Each end is passed
                    // through getTime, and both bounds are inclusive because of >= 0 and <= 0.
                    val myTimeStrArray = filterHashMap[key]?.split("–")?.toTypedArray()

                    val myTimeFrom: String? = myTimeStrArray?.get(0)
                    val myTimeTo: String? = myTimeStrArray?.get(1)

                    val myFromType = getTime(myTimeFrom)
                    val myToType = getTime(myTimeTo)

                    for (sessionList in tempSessionList) {
                        if (locationType) {
                            if ((getTime(sessionList.digitalStartTime).compareTo(myFromType) >= 0) &&
                                (getTime(sessionList.digitalStartTime).compareTo(myToType) <= 0)) {
                                // The contains check stops a session from being added twice when
                                // two time ranges both cover its start time.
                                if (!sessionListOfTime.contains(sessionList)) {
                                    sessionListOfTime.add(sessionList)
                                }
                            }
                        } else {
                            if ((getTime(sessionList.startTime).compareTo(myFromType) >= 0) &&
                                (getTime(sessionList.startTime).compareTo(myToType) <= 0)) {
                                if (!sessionListOfTime.contains(sessionList)) {
                                    sessionListOfTime.add(sessionList)
                                }
                            }
                        }
                    }
                }
            }

            if (sessionListOfTime.size > 0) {
                tempSessionList.clear()
                tempSessionList.addAll(sessionListOfTime)
            } else {
                // If time keys exist but nothing matched, the list is emptied so the instructor
                // step cannot fall back to unfiltered sessions. With no time keys at all, the full
                // copy is kept.
                if (isTimeKeyAvailable) {
                    tempSessionList.clear()
                }
            }

            // Filter instructor
            var isInstructorKeyAvailable = false
            val sessionListOfInstructor: ArrayList<SessionInfo> = ArrayList()
            for (key in filterHashMap.keys) {
                // Any key that is not one of the three time labels counts as an instructor filter.
                if (key != resources.getString(R.string.labelFilterStrMorning) &&
                    key != resources.getString(R.string.labelFilterStrLunch) &&
                    key != resources.getString(R.string.labelFilterStrEvening)) {
                    isInstructorKeyAvailable = true
                    val myInstructor = filterHashMap[key]

                    for (sessionList in tempSessionList) {
                        // Splits the instructor field on commas and compares each trimmed name,
                        // with any "(sub)" marker removed, exactly against the filter value. For
                        // example "A, B (sub)" gives "A" and "B (sub)", and the second becomes
                        // "B", which matches a filter value "B".
                        val splitArray = sessionList.instructor.split(Regex(",")).toTypedArray()

                        if (splitArray.size == 1) {
                            if (sessionList.instructor.trim().contains("(sub)")) {
                                val rxStr = sessionList.instructor.trim().replace("(sub)", "")

                                if (rxStr.trim() == myInstructor.toString()) {
                                    if (!sessionListOfInstructor.contains(sessionList)) {
                                        sessionListOfInstructor.add(sessionList)
                                    }
                                }
                            } else {
                                if (sessionList.instructor.trim() == myInstructor.toString()) {
                                    if (!sessionListOfInstructor.contains(sessionList)) {
                                        sessionListOfInstructor.add(sessionList)
                                    }
                                }
                            }
                        } else {
                            for (str in splitArray) {
                                if (str.trim().contains("(sub)")) {
                                    val rxStr = str.trim().replace("(sub)", "")

                                    if (rxStr.trim() == myInstructor.toString()) {
                                        if (!sessionListOfInstructor.contains(sessionList)) {
                                            sessionListOfInstructor.add(sessionList)
                                        }
                                    }
                                } else {
                                    if (str.trim() == myInstructor.toString()) {
                                        if (!sessionListOfInstructor.contains(sessionList)) {
                                            sessionListOfInstructor.add(sessionList)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if (sessionListOfInstructor.size > 0) {
                tempSessionList.clear()
                tempSessionList.addAll(sessionListOfInstructor)
            } else {
                // Mirrors the time step. Instructor keys with no matches leave nothing to show.
                if (isInstructorKeyAvailable) {
                    tempSessionList.clear()
                }
            }

            // Sorts by the converted start time because the union steps may have mixed the
            // original order when several filters matched.
            if (tempSessionList.size > 0) {
                if (locationType) {
                    val list = tempSessionList.sortedBy { getTime(it.digitalStartTime) }
                    tempSessionList.clear()
                    tempSessionList.addAll(list)
                } else {
                    val list = tempSessionList.sortedBy { getTime(it.startTime) }
                    tempSessionList.clear()
                    tempSessionList.addAll(list)
                }
            }

            if (tempSessionList.size > 0) {
                rootView.recyclerViewClasses.visibility = View.VISIBLE
                rootView.recordNotFoundLayout.visibility = View.GONE
                rootView.noInternetLayout.visibility = View.GONE
                // A non-empty result is shown through populateFilterData. An empty result shows
                // the not-found panel while keeping the chips visible, so the user can remove
                // filters.
                populateFilterData(tempSessionList)
            } else {
                rootView.recyclerViewClasses.visibility = View.GONE
                rootView.recordNotFoundLayout.visibility = View.VISIBLE
                rootView.noInternetLayout.visibility = View.GONE
            }
        } else {
            // Reached only when filterData is called with an empty map.
            rootView.filterLayout1.visibility = View.GONE
            rootView.filterLayout.removeAllViews()
            populateFilterData(masterClassesSessionsList)
        }
    }

    /**
     * Rebuilds filterHashMap so time keys come first, in the order morning, lunch, evening,
     * followed by all remaining keys in their original order.
     */
    private fun orderedHashMap() {
        var morningFound = false
        var lunchFound = false
        var eveningFound = false
        for (key in filterHashMap.keys) {
            when (key) {
                resources.getString(R.string.labelFilterStrMorning) -> {
                    morningFound = true
                }
                resources.getString(R.string.labelFilterStrLunch) -> {
                    lunchFound = true
                }
                resources.getString(R.string.labelFilterStrEvening) -> {
                    eveningFound = true
                }
            }
        }

        val tempMap = LinkedHashMap<String, String>()

        if (morningFound) {
            filterHashMap.remove(resources.getString(R.string.labelFilterStrMorning))
            // Each present time key gets its value replaced by the matching labelFilterValue
            // resource string. The range that filterData parses always comes from resources,
            // whatever value the result carried.
            tempMap[resources.getString(R.string.labelFilterStrMorning)] = resources.getString(R.string.labelFilterValueMorning)
        }

        if (lunchFound) {
            filterHashMap.remove(resources.getString(R.string.labelFilterStrLunch))
            tempMap[resources.getString(R.string.labelFilterStrLunch)] = resources.getString(R.string.labelFilterValueLunch)
        }

        if (eveningFound) {
            filterHashMap.remove(resources.getString(R.string.labelFilterStrEvening))
            tempMap[resources.getString(R.string.labelFilterStrEvening)] = resources.getString(R.string.labelFilterValueEvening)
        }

        // putAll keeps filterHashMap as the same object rather than a new one, because only its
        // contents are swapped.
        tempMap.putAll(filterHashMap)
        filterHashMap.clear()
        filterHashMap.putAll(tempMap)
    }

    /**
     * Builds a new adapter and layout manager on each call instead of updating the old adapter. An
     * empty list shows the not-found panel.
     */
    private fun populateFilterData(sessionsList: ArrayList<SessionInfo>) {
        if (sessionsList.size > 0) {
            rootView.recyclerViewClasses.visibility = View.VISIBLE
            rootView.recordNotFoundLayout.visibility = View.GONE
            rootView.noInternetLayout.visibility = View.GONE
            activity?.let {

                sessionsAdapter = SessionsAdapter(it, sessionsList)
                val llm = LinearLayoutManager(it)
                rootView.recyclerViewClasses.layoutManager = llm
                rootView.recyclerViewClasses.itemAnimator = DefaultItemAnimator()
                rootView.recyclerViewClasses.adapter = sessionsAdapter
            }
        } else {
            rootView.recyclerViewClasses.visibility = View.GONE
            rootView.recordNotFoundLayout.visibility = View.VISIBLE
            rootView.noInternetLayout.visibility = View.GONE
        }
    }

    /**
     * When the fragment is shown again and "reloadClasses" is true, it clears the flag before
     * reloading, so the reload runs once per set of the flag.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            val prefs = PreferenceHelper.defaultPrefs(OFSApplication.context)
            val isChanges = prefs["reloadClasses", false] ?: false
            if (isChanges) {
                prefs["reloadClasses"] = false
                // reload schedule
                setUpCall()
            }
            LogEx.d(TAG, "ClassesFragment shown")
        } else {
            LogEx.d(TAG, "ClassesFragment hidden")
        }
    }

    /*
    * Set all the view observers
    * */
    private val renderSessionsListData = Observer<ArrayList<SessionInfo>> { sessionsList ->
        if (sessionsList != null) {
            LogEx.d(TAG, "Session Info $sessionsList")
            rootView.recyclerViewClasses.visibility = View.VISIBLE
            rootView.recordNotFoundLayout.visibility = View.GONE
            rootView.noInternetLayout.visibility = View.GONE
            // Clears before populateData appends, so each response replaces the master list
            // instead of adding to it.
            masterClassesSessionsList.clear()
            populateData(sessionsList)
        }
    }

    private val isViewLoadingObserver = Observer<Boolean> {
        LogEx.d(TAG, "isViewLoading $it")
        if (it) {
            rootView.progressBar.visibility = View.VISIBLE
        } else {
            rootView.progressBar.visibility = View.GONE
        }
    }

    private val onMessageErrorObserver = Observer<NetworkErrorInfo> {
        LogEx.d(TAG, "error $it")

        // Treats errorType as an ordinal into NetworkErrorType.values(), so the integer must match
        // the enum's declaration order.
        val errorType: NetworkErrorType = NetworkErrorType.values()[it.errorType]

        when(errorType) {
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(activity, resources.getString(R.string.noInternetLongText), Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoInternetLayout -> {
                rootView.recyclerViewClasses.visibility = View.GONE
                rootView.recordNotFoundLayout.visibility = View.GONE
                rootView.noInternetLayout.visibility = View.VISIBLE
            }
            NetworkErrorType.LogicError -> {
                Toast.makeText(activity, it.msg, Toast.LENGTH_SHORT).show()
            }
            // Clears the stored sessions but leaves the list view as it is, showing only a toast.
            NetworkErrorType.NoDataMessage -> {
                masterClassesSessionsList.clear()
                Toast.makeText(activity, it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoDataLayout -> {
                masterClassesSessionsList.clear()
                rootView.recyclerViewClasses.visibility = View.GONE
                rootView.recordNotFoundLayout.visibility = View.VISIBLE
                rootView.noInternetLayout.visibility = View.GONE
            }
            NetworkErrorType.NoResponse -> {
                Toast.makeText(activity, it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.ServerError -> {
                // A server error is routed to MethodHelper.logoutDialogFragment instead of a
                // message.
                MethodHelper.logoutDialogFragment(activity)
            }
            else -> {
            }
        }
    }

    companion object {
        const val TAG = "ClassesFragment"
        private const val TITLE = "title"

        /**
         * Stores the title as a Serializable under "title", which is the form onCreate reads back.
         */
        fun newInstance(title: String?): ClassesFragment {
            val fragment = ClassesFragment()
            val bundle = Bundle()
            bundle.putSerializable(TITLE, title)
            fragment.arguments = bundle
            return fragment
        }
    }
}
