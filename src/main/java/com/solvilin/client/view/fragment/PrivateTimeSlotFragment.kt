/*
 * Lets the user pick a day on a scrolling calendar and then a time slot, and passes both to
 * PrivateReviewBookingActivity. onCreateView decodes the instructor and session type from JSON
 * arguments. setUpCall then asks PrivateInstructorTimesViewModel for the chosen day's times, and
 * four LiveData observers drive the slot area, the loading state, the error layouts and the Next
 * button. setData sorts the returned times into morning, afternoon and evening groups, and each
 * show method fills one group with buttons. selectedDate and lastSelectedButtonSlots are the
 * shared state: a day tap changes the first, clears the second and fetches again, while a slot tap
 * sets the second, which Next reads to build the booked time range.
 */
package com.solvilin.client.view.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.CalendarMonth
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.model.InDateStyle
import com.kizitonwose.calendarview.model.ScrollMode
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.ViewContainer
import com.kizitonwose.calendarview.utils.next
import com.kizitonwose.calendarview.utils.previous
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.PrivateInstructorTimesInfo
import com.solvilin.client.data.response.PrivateInstructorsInfo
import com.solvilin.client.data.response.PrivateSessionTypeInfo
import com.solvilin.client.databinding.FragmentPrivateTimeSlotBinding
import com.solvilin.client.databinding.SlotRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.makeInVisible
import com.solvilin.client.extensions.makeVisible
import com.solvilin.client.extensions.setTextColorRes
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.extensions.setRectangleContainedDrawable
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.view.activity.PrivateReviewBookingActivity
import com.solvilin.client.view.callbacks.IsProgressLoadingListener
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.classes.PrivateInstructorTimesViewModel

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit
import org.threeten.bp.temporal.WeekFields

class PrivateTimeSlotFragment : Fragment() {
    /**
     * Set in onCreateView before any helper runs. Every helper and observer reaches its views
     * through it, so none of them may run before the view is created.
     */
    lateinit var rootViewPrivateTimeSlotBinding: FragmentPrivateTimeSlotBinding
    /**
     * The day whose times are shown. It starts as today in initComponents, changes only when a
     * current or later day of the shown month is tapped, and is sent both as the request date and
     * as the selectedDate extra.
     */
    private var selectedDate: LocalDate? = null
    /**
     * Captured once when the fragment is constructed, so it stays fixed for the fragment's
     * lifetime. bind compares cells against it.
     */
    var today: LocalDate = LocalDate.now()
    /**
     * The day before construction. isAfter(pastTomorrowDate) therefore means today or later, and
     * both the day click handler and bind use that test to decide whether a day can be selected.
     */
    private val pastTomorrowDate: LocalDate = LocalDate.now().minus(1, ChronoUnit.DAYS)
    val monthTitleFormatter = DateTimeFormatter.ofPattern("MMMM")
    /**
     * "dd" gives a zero-padded day such as 05 for the selected cell, while other cells show
     * dayOfMonth unpadded, as 5. "EEE" gives the short weekday name.
     */
    private val dateFormatter = DateTimeFormatter.ofPattern("dd")
    private val dayFormatter = DateTimeFormatter.ofPattern("EEE")

    /**
     * The three views last drawn as the selected calendar cell. They are kept so bind can return
     * them to plain grey when a different cell becomes selected.
     */
    private var lastDayText: TextView? = null
    private var lastDateText: TextView? = null
    private var lastRoundBgView: View? = null

    /**
     * Decoded from the instructorInfoData argument and encoded back to JSON for the review screen.
     * Both fields are lateinit, so any read before the arguments supplied them throws.
     */
    private lateinit var privateInstructorsInfoAdapter: PrivateInstructorsInfo
    private lateinit var privateSessionTypeInfoAdapter: PrivateSessionTypeInfo

    /**
     * The slot button currently filled. It is shared by all three slot sections, so only one
     * button looks selected at a time. Its text is the start time that getSlotDuration parses.
     */
    private var lastSelectedButtonSlots: Button? = null

    /**
     * Compared with the literal "false". Only that value makes setUpCall send the instructor's ID;
     * null or any other text sends an empty ID.
     */
    private var anyAvailableInstructor: String? = ""

    private var isProgressLoadingListener: IsProgressLoadingListener? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must implement IsProgressLoadingListener; a host that does not makes
        // this cast throw ClassCastException.
        isProgressLoadingListener = context as IsProgressLoadingListener?
    }

    lateinit var viewModel: PrivateInstructorTimesViewModel

    companion object {
        const val TAG = "PrivateTimeSlotFragment"
        private const val TITLE = "title"

        /**
         * Puts only the title into the arguments bundle; onCreateView reads its other keys from
         * the same bundle.
         */
        fun newInstance(title: String?): PrivateTimeSlotFragment {
            val fragment = PrivateTimeSlotFragment()
            val args = Bundle()
            args.putSerializable(TITLE, title)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
    {
        rootViewPrivateTimeSlotBinding = FragmentPrivateTimeSlotBinding.inflate(layoutInflater,container,false)
        val myActivity = requireActivity()
        arguments?.let {
            // The arguments carry the instructor and the session type as JSON strings, which Gson
            // decodes into the two lateinit fields. Without arguments those fields stay unset, and
            // setUpCall fails on its first read of them.
            anyAvailableInstructor  = it.getString("anyAvailableInstructor")
            val instructorData = object : TypeToken<PrivateInstructorsInfo?>() {}.type
            val instructorInfoData = Gson().fromJson<PrivateInstructorsInfo>(it.getString("instructorInfoData"), instructorData)
            privateInstructorsInfoAdapter = instructorInfoData
            val privateSessionTypeInfoData = object : TypeToken<PrivateSessionTypeInfo?>() {}.type
            val privateSessionTypeInfo = Gson().fromJson<PrivateSessionTypeInfo>(it.getString("privateSessionTypeInfo"), privateSessionTypeInfoData)
            privateSessionTypeInfoAdapter = privateSessionTypeInfo
        }
        // The order matters: setUpViewModel assigns viewModel, and setUpCall uses it at once to
        // request times for the first day.
        initComponents(rootViewPrivateTimeSlotBinding,myActivity)
        setUpClickEvents()
        setUpViewModel()
        setUpCall()

        return rootViewPrivateTimeSlotBinding.root
    }

    private fun initComponents(
        rootViewPrivateTimeSlotBinding: FragmentPrivateTimeSlotBinding,
        myActivity: Activity
    )
    {
        // Starting at today makes the first request and the first calendar bind both target the
        // current day.
        selectedDate = today

        // Next is styled as disabled until the ViewModel reports that a slot was chosen.
        myActivity.setDisabledButton(rootViewPrivateTimeSlotBinding.btnNextButton)
        myActivity.setSecondaryColorContainedButton(rootViewPrivateTimeSlotBinding.btnTryAgain)


        // The width is only logged here; onViewCreated measures the display again to size the
        // calendar cells.
        val displayMetrics = DisplayMetrics()
        myActivity.windowManager.defaultDisplay .getMetrics(displayMetrics)
        val screenWidth = displayMetrics.widthPixels
        LogEx.d("PrivateTimeSlotFragment", "ScreenWidth $screenWidth")
    }

    private fun setUpClickEvents()
    {
        val myActivity = requireActivity()
        rootViewPrivateTimeSlotBinding.btnNextButton.setOnClickListener {
            // Everything the review screen needs travels as String extras: both info objects
            // re-encoded to JSON, the instructor flag, the date in DateFormat2 form, and the
            // start-to-end text from getSlotDuration. That last value relies on a slot button
            // having been tapped.
            val privateSessionTypeInfoData = Gson().toJson(privateSessionTypeInfoAdapter)

            val intent = Intent(myActivity, PrivateReviewBookingActivity::class.java)
            intent.putExtra("instructorInfoData", Gson().toJson(privateInstructorsInfoAdapter))
            intent.putExtra("privateSessionTypeInfo", privateSessionTypeInfoData)
            intent.putExtra("anyAvailableInstructor", anyAvailableInstructor)
            intent.putExtra("selectedDate", getSelectedDate())
            intent.putExtra("slotDuration",getSlotDuration())

            startActivity(intent)
            myActivity.overridePendingTransition(
                R.anim.activity_in,
                R.anim.activity_out
            )
        }

        // Hides both error layouts and repeats the request for the current selectedDate, so the
        // observers show either the slots or an error again.
        rootViewPrivateTimeSlotBinding.btnTryAgain.setOnClickListener {
            rootViewPrivateTimeSlotBinding.privateNoTimeSlotLayout.visibility = View.GONE
            rootViewPrivateTimeSlotBinding.noInternetLayout.visibility = View.GONE
            setUpCall()
        }
    }

    private fun setUpViewModel()
    {
        // Observers are tied to viewLifecycleOwner, so they stop receiving values once the view is
        // destroyed. With no activity the whole setup is skipped and viewModel stays unset.
        activity?.let {
            val factory: ViewModelProvider.Factory = MyViewModelFactory(it.application)
            viewModel = ViewModelProvider(this, factory).get(PrivateInstructorTimesViewModel::class.java)
            viewModel.privateInstructorTimesLiveData.observe(
                viewLifecycleOwner,
                renderPrivateInstructorTimesInfo
            )
            viewModel.isViewLoading.observe(viewLifecycleOwner, isViewLoadingObserver)
            viewModel.onMessageError.observe(viewLifecycleOwner, onMessageErrorObserver)
            viewModel.isButtonEnable.observe(viewLifecycleOwner, isButtonEnableObserver)
        }
    }
    fun setUpCall()
    {
        // Both branches send the date in DateFormat2 form. selectedDate is non-null after
        // initComponents, so the string is a real date and not the text "null".
        val df = DateTimeFormatter.ofPattern(DateFormat.DateFormat2.value)
        if(anyAvailableInstructor== "false")
        {
            viewModel.getPrivateInstructorTimesList(privateSessionTypeInfoAdapter.templateID,privateInstructorsInfoAdapter.instructorID,selectedDate?.format(df).toString())
        }else {
            viewModel.getPrivateInstructorTimesList(privateSessionTypeInfoAdapter.templateID,"",selectedDate?.format(df).toString())
        }
    }


    /**
     * A null value is ignored. Any non-null list, even an empty one, hides the error layouts and
     * shows the slot area again before setData redraws the buttons.
     */
    private val renderPrivateInstructorTimesInfo: Observer<java.util.ArrayList<PrivateInstructorTimesInfo>> =
        object : Observer<java.util.ArrayList<PrivateInstructorTimesInfo>> {
            override fun onChanged(t: java.util.ArrayList<PrivateInstructorTimesInfo>?) {
                if (t != null) {
                    LogEx.d(TAG, "PrivateInstructorTimes Info $t")
                    rootViewPrivateTimeSlotBinding.privateNoTimeSlotLayout.visibility = View.GONE
                    rootViewPrivateTimeSlotBinding.noInternetLayout.visibility = View.GONE
                    rootViewPrivateTimeSlotBinding.threeLayout.visibility = View.VISIBLE
                    rootViewPrivateTimeSlotBinding.slotsLayout.visibility = View.VISIBLE
                    setData(t)
                }
            }
        }

    /**
     * Passes the loading flag to the host listener and to the progress bar. While loading, it sets
     * FLAG_NOT_TOUCHABLE on the whole activity window, so no taps reach it until a false value
     * clears the flag.
     */
    private val isViewLoadingObserver: Observer<Boolean> =
        Observer { isViewLoading: Boolean ->
            LogEx.d(TAG, "isViewLoading $isViewLoading")
            if (isViewLoading) {
                isProgressLoadingListener?.isProgressLoading(true)
                rootViewPrivateTimeSlotBinding.progressBar.visibility = View.VISIBLE
                /*Set pass touch events to the parent view*/
                activity?.window?.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
            } else {
                isProgressLoadingListener?.isProgressLoading(false)
                rootViewPrivateTimeSlotBinding.progressBar.visibility = View.GONE
                /*Remove the pass touch events from the root view*/
                activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            }
        }
    private val onMessageErrorObserver: Observer<NetworkErrorInfo> =
        Observer { networkErrorInfo: NetworkErrorInfo ->
            networkErrorInfo.let {
                LogEx.d(TAG, "error $it")
                val myActivity = requireActivity()
                // errorType is an index into NetworkErrorType.values(), so it must lie between 0
                // and the enum size minus one, or this lookup throws.
                when (NetworkErrorType.values()[it.errorType]) {
                    // NoDataLayout and NoInternetLayout each show their own full layout and hide
                    // the calendar and slot areas. The message cases only show a toast and leave
                    // the layouts as they were.
                    NetworkErrorType.NoDataLayout -> {
                        rootViewPrivateTimeSlotBinding.privateNoTimeSlotLayout.visibility =
                            View.VISIBLE
                        rootViewPrivateTimeSlotBinding.noInternetLayout.visibility = View.GONE
                        rootViewPrivateTimeSlotBinding.threeLayout.visibility = View.GONE
                        rootViewPrivateTimeSlotBinding.slotsLayout.visibility = View.GONE
                    }
                    NetworkErrorType.NoDataMessage -> Toast.makeText(
                        myActivity,
                        networkErrorInfo.msg,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    NetworkErrorType.NoInternetLayout -> {
                        rootViewPrivateTimeSlotBinding.noInternetLayout.visibility = View.VISIBLE
                        rootViewPrivateTimeSlotBinding.privateNoTimeSlotLayout.visibility =
                            View.GONE
                        rootViewPrivateTimeSlotBinding.threeLayout.visibility = View.GONE
                        rootViewPrivateTimeSlotBinding.slotsLayout.visibility = View.GONE
                    }
                    NetworkErrorType.NoInternetMessage -> Toast.makeText(
                        myActivity,
                        resources.getString(R.string.noInternetLongText),
                        Toast.LENGTH_SHORT
                    ).show()
                    NetworkErrorType.LogicError -> Toast.makeText(
                        myActivity,
                        networkErrorInfo.msg,
                        Toast.LENGTH_SHORT
                    ).show()
                    // A server error opens MethodHelper's logout dialog instead of a message.
                    NetworkErrorType.ServerError -> {
                        MethodHelper.logoutDialog(myActivity)
                    }
                    NetworkErrorType.NoResponse -> Toast.makeText(
                        myActivity,
                        networkErrorInfo.msg,
                        Toast.LENGTH_SHORT
                    ).show()
                    else -> LogEx.d(TAG, "else")
                }
            }
        }

    /**
     * Restyles Next for each value the ViewModel emits. A slot tap calls buttonEnable(true), and a
     * day change calls buttonEnable(false).
     */
    private val isButtonEnableObserver: Observer<Boolean> =
        Observer { isButtonEnable: Boolean ->
            LogEx.d(TAG, "isButtonEnable $isButtonEnable")
            val myActivity = requireActivity()
            if (isButtonEnable) {
                myActivity.setContainedButton(rootViewPrivateTimeSlotBinding.btnNextButton)
            } else {
                myActivity.setDisabledButton(rootViewPrivateTimeSlotBinding.btnNextButton)
            }
        }

    /**
     * Rebuilds all three slot sections from one response, keeping the response order inside each
     * section.
     */
    private fun setData(privateTimeSlotList: ArrayList<PrivateInstructorTimesInfo>) {

        rootViewPrivateTimeSlotBinding.threeLayout.visibility = View.VISIBLE
        rootViewPrivateTimeSlotBinding.slotsLayout.visibility = View.VISIBLE

        // Each boundary and each sessionTime is parsed by getTimeInDate with the same pattern, so
        // they compare as times of day on the same default date. From 01:00 am to just before
        // 12:00 pm is morning, from 12:00 pm to just before 5:00 pm is afternoon, and everything
        // else, including times before 01:00 am, is evening.
        val morningSlotEndTimeString = "01:00 am"
        val afterNoonSlotEndTimeString = "12:00 pm"
        val eveningSlotEndTimeString = "5:00 pm"

        val morningSlotEndTime = getTimeInDate(morningSlotEndTimeString)
        val afterNoonSlotEndTime = getTimeInDate(afterNoonSlotEndTimeString)
        val eveningSlotEndTime = getTimeInDate(eveningSlotEndTimeString)

        val morningSlotList: ArrayList<PrivateInstructorTimesInfo> = arrayListOf()
        val afterNoonSlotList: ArrayList<PrivateInstructorTimesInfo> = arrayListOf()
        val eveningSlotList: ArrayList<PrivateInstructorTimesInfo> = arrayListOf()

        if(privateTimeSlotList.size > 0)
        {
            morningSlotList.clear()
            afterNoonSlotList.clear()
            eveningSlotList.clear()

            // Example: a time parsing to 11:30 am passes the first test and goes to the morning
            // list. 12:00 pm fails the first test but passes the second. 12:30 am fails both and
            // lands in the evening list.
            privateTimeSlotList.forEach { timeObject ->

                val time = getTimeInDate(timeObject.sessionTime)

                if((time >= morningSlotEndTime) && (time < afterNoonSlotEndTime))
                {
                    morningSlotList.add(timeObject)
                }
                else if((time >= afterNoonSlotEndTime) && (time < eveningSlotEndTime))
                {
                    afterNoonSlotList.add(timeObject)
                }else {
                    eveningSlotList.add(timeObject)
                }
            }
        }

        // Old buttons are removed before the show methods run. After an empty response, each show
        // method then hides its own title and layout, so no section is left visible.
        rootViewPrivateTimeSlotBinding.morningSlotLayout.removeAllViews()
        rootViewPrivateTimeSlotBinding.afterNoonSlotLayout.removeAllViews()
        rootViewPrivateTimeSlotBinding.eveningSlotLayout.removeAllViews()

        // Showing Morning Slot
        showMorningSlot(morningSlotList)

        //showing after Noon slot
        showAfterNoonSlot(afterNoonSlotList)

        // showing evening slot
        showEveningSlot(eveningSlotList)

    }

    /**
     * Returns the selected day in DateFormat2 form, the same form setUpCall sends.
     */
    private fun getSelectedDate() : String
    {
        val df = DateTimeFormatter.ofPattern(DateFormat.DateFormat2.value)
        return selectedDate?.format(df).toString()
    }

    /**
     * Builds "start - end" from the selected button's text and the session duration, and the
     * duration text picks the branch. With both hr and min, the text is split on single spaces and
     * each token loses its unit, so "1hr 30min" adds 1 * 60 + 30 = 90 minutes. With only hr, "2hr"
     * adds 120 minutes. Otherwise the text minus "min", as in "45min", adds 45 minutes.
     */
    private fun getSlotDuration() : String
    {
        return if(privateSessionTypeInfoAdapter.duration.contains("hr") && privateSessionTypeInfoAdapter.duration.contains("min"))
        {
            val durationArray = privateSessionTypeInfoAdapter.duration.split(" ")
            val hour = durationArray[0]
            val minutes = durationArray[1]
            val simpleDateFormat = SimpleDateFormat(DateFormat.TimeFormat4.value, Locale.US)
            // parse throws when the button text does not fit TimeFormat4, including the text
            // "null" that comes from having no selected button.
            val date = simpleDateFormat.parse(lastSelectedButtonSlots?.text.toString())
            val c = Calendar.getInstance()
            c.time = date!!
            // Each token must hold exactly a number plus its unit, because a token such as "hr"
            // alone becomes empty and toInt throws. The end time is formatted with the same
            // pattern and lowercased, while the start keeps the button's own text.
            c.add(Calendar.MINUTE, ((hour.replace("hr", "").trim().toString()).toInt() * 60)+(minutes.replace("min", "").trim().toString()).toInt())

            "${lastSelectedButtonSlots?.text.toString()} - ${simpleDateFormat.format(c.time).lowercase(Locale.getDefault())}"
        } else if(privateSessionTypeInfoAdapter.duration.contains("hr"))
        {
            // Only hours: the number left after removing "hr" is multiplied by 60, e.g. "2hr"
            // gives 120 minutes.
            val simpleDateFormat = SimpleDateFormat(DateFormat.TimeFormat4.value, Locale.US)
            val date = simpleDateFormat.parse(lastSelectedButtonSlots?.text.toString())
            val c = Calendar.getInstance()
            c.time = date!!
            c.add(Calendar.MINUTE, 60*((privateSessionTypeInfoAdapter.duration.replace("hr", "").trim().toString()).toInt()))
            "${lastSelectedButtonSlots?.text.toString()} - ${simpleDateFormat.format(c.time).lowercase(Locale.getDefault())}"
        } else {
            // Any duration without "hr" is read as plain minutes once "min" is removed, so the
            // rest must be an integer.
            val simpleDateFormat = SimpleDateFormat(DateFormat.TimeFormat4.value, Locale.US)
            val date = simpleDateFormat.parse(lastSelectedButtonSlots?.text.toString())
            val c = Calendar.getInstance()
            c.time = date!!
            c.add(Calendar.MINUTE, ((privateSessionTypeInfoAdapter.duration.replace("min", "").trim().toString()).toInt()))
            "${lastSelectedButtonSlots?.text.toString()} - ${simpleDateFormat.format(c.time).lowercase(Locale.getDefault())}"
        }
    }

    /**
     * Fills the morning section with one outlined button per time, each tagged with its child
     * index; an empty list hides the title and the layout instead. showAfterNoonSlot and
     * showEveningSlot repeat this for their own sections, so a change to button style or tap
     * handling must be made in all three.
     */
    private fun showMorningSlot(morningSlotList: ArrayList<PrivateInstructorTimesInfo>)
    {
        if(morningSlotList.isNotEmpty())
        {
            rootViewPrivateTimeSlotBinding.morningSlotTitle.visibility = View.VISIBLE
            rootViewPrivateTimeSlotBinding.morningSlotLayout.visibility = View.VISIBLE
            rootViewPrivateTimeSlotBinding.morningSlotLayout.removeAllViews()
            morningSlotList.forEachIndexed { _, privateInstructorTime ->
                val slotRow: SlotRowBinding = SlotRowBinding.inflate(layoutInflater)
                activity?.let {
                    slotRow.btnSlots.setRectangleOutlinedDrawable(4,it.getColorCompat(R.color.grey12),it.getColorCompat(R.color.white),75F)
                }

                slotRow.btnSlots.text = privateInstructorTime.sessionTime

                rootViewPrivateTimeSlotBinding.morningSlotLayout.addView(slotRow.root)
                // The tag is the button's position among this section's children, e.g. 0 for the
                // first time and 2 for the third.
                val rowIndex: Int = rootViewPrivateTimeSlotBinding.morningSlotLayout.indexOfChild(slotRow.root)
                slotRow.btnSlots.tag = rowIndex
                // A tap returns the previous button, from any section, to outlined grey unless it
                // is this same button. It then records this button, fills it with the secondary
                // color and enables Next. Tapping the selected button again just fills it again.
                slotRow.btnSlots.setOnClickListener {

                    if(lastSelectedButtonSlots != null && lastSelectedButtonSlots != slotRow.btnSlots)
                    {
                        activity?.let { myActivity ->
                            lastSelectedButtonSlots?.setRectangleOutlinedDrawable(4,myActivity.getColorCompat(R.color.grey12),myActivity.getColorCompat(R.color.white),75F)
                            lastSelectedButtonSlots?.setTextColor(myActivity.getColorCompat(R.color.grey64))
                        }
                    }

                    lastSelectedButtonSlots = slotRow.btnSlots


                    activity?.let {
                        slotRow.btnSlots.setRectangleContainedDrawable(Color.parseColor(ColorHelper.secondaryColor),75F)
                        slotRow.btnSlots.setTextColor(Color.WHITE)
                        viewModel.buttonEnable(true)
                    }
                }
            }
        }else {
            rootViewPrivateTimeSlotBinding.morningSlotTitle.visibility = View.GONE
            rootViewPrivateTimeSlotBinding.morningSlotLayout.visibility = View.GONE
        }
    }

    /**
     * Same layout and tap handling as showMorningSlot, applied to the afternoon title and layout.
     */
    private fun showAfterNoonSlot(afterNoonSlotList: ArrayList<PrivateInstructorTimesInfo>)
    {
        if(afterNoonSlotList.isNotEmpty())
        {
            rootViewPrivateTimeSlotBinding.afternoonSlotTitle.visibility = View.VISIBLE
            rootViewPrivateTimeSlotBinding.afterNoonSlotLayout.visibility = View.VISIBLE
            rootViewPrivateTimeSlotBinding.afterNoonSlotLayout.removeAllViews()
            afterNoonSlotList.forEachIndexed { _, afteNoonTime ->


                val slotRow: SlotRowBinding = SlotRowBinding.inflate(layoutInflater)
                activity?.let {
                    slotRow.btnSlots.setRectangleOutlinedDrawable(4,it.getColorCompat(R.color.grey12),it.getColorCompat(R.color.white),75F)
                }

                slotRow.btnSlots.text = afteNoonTime.sessionTime

                rootViewPrivateTimeSlotBinding.afterNoonSlotLayout.addView(slotRow.root)
                val rowIndex: Int = rootViewPrivateTimeSlotBinding.afterNoonSlotLayout.indexOfChild(slotRow.root)
                slotRow.btnSlots.tag = rowIndex
                // Shares lastSelectedButtonSlots with the other sections, so choosing an afternoon
                // time clears a morning or evening highlight.
                slotRow.btnSlots.setOnClickListener {

                    if(lastSelectedButtonSlots != null && lastSelectedButtonSlots != slotRow.btnSlots)
                    {
                        activity?.let { myActivity ->
                            lastSelectedButtonSlots?.setRectangleOutlinedDrawable(4,myActivity.getColorCompat(R.color.grey12),myActivity.getColorCompat(R.color.white),75F)
                            lastSelectedButtonSlots?.setTextColor(myActivity.getColorCompat(R.color.grey64))
                        }
                    }

                    lastSelectedButtonSlots = slotRow.btnSlots


                    activity?.let {
                        slotRow.btnSlots.setRectangleContainedDrawable(Color.parseColor(ColorHelper.secondaryColor),75F)
                        slotRow.btnSlots.setTextColor(Color.WHITE)
                        viewModel.buttonEnable(true)
                    }
                }
            }
        }else {
            rootViewPrivateTimeSlotBinding.afternoonSlotTitle.visibility = View.GONE
            rootViewPrivateTimeSlotBinding.afterNoonSlotLayout.visibility = View.GONE
        }
    }

    /**
     * Same layout and tap handling as showMorningSlot, applied to the evening title and layout.
     */
    private fun showEveningSlot(eveningSlotList: ArrayList<PrivateInstructorTimesInfo>)
    {
        if(eveningSlotList.isNotEmpty())
        {
            rootViewPrivateTimeSlotBinding.eveningSlotTitle.visibility = View.VISIBLE
            rootViewPrivateTimeSlotBinding.eveningSlotLayout.visibility = View.VISIBLE
            rootViewPrivateTimeSlotBinding.eveningSlotLayout.removeAllViews()
            eveningSlotList.forEachIndexed { _, eveningTime ->


                val slotRow: SlotRowBinding = SlotRowBinding.inflate(layoutInflater)
                activity?.let {
                    slotRow.btnSlots.setRectangleOutlinedDrawable(4,it.getColorCompat(R.color.grey12),it.getColorCompat(R.color.white),75F)
                }

                slotRow.btnSlots.text = eveningTime.sessionTime

                rootViewPrivateTimeSlotBinding.eveningSlotLayout.addView(slotRow.root)
                val rowIndex: Int = rootViewPrivateTimeSlotBinding.eveningSlotLayout.indexOfChild(slotRow.root)
                slotRow.btnSlots.tag = rowIndex
                // Shares lastSelectedButtonSlots with the other sections, so choosing an evening
                // time clears a morning or afternoon highlight.
                slotRow.btnSlots.setOnClickListener {

                    if(lastSelectedButtonSlots != null && lastSelectedButtonSlots != slotRow.btnSlots)
                    {
                        activity?.let { myActivity ->
                            lastSelectedButtonSlots?.setRectangleOutlinedDrawable(4,myActivity.getColorCompat(R.color.grey12),myActivity.getColorCompat(R.color.white),75F)
                            lastSelectedButtonSlots?.setTextColor(myActivity.getColorCompat(R.color.grey64))
                        }
                    }

                    lastSelectedButtonSlots = slotRow.btnSlots


                    activity?.let {
                        slotRow.btnSlots.setRectangleContainedDrawable(Color.parseColor(ColorHelper.secondaryColor),75F)
                        slotRow.btnSlots.setTextColor(Color.WHITE)
                        viewModel.buttonEnable(true)
                    }
                }
            }
        }else {
            rootViewPrivateTimeSlotBinding.eveningSlotTitle.visibility = View.GONE
            rootViewPrivateTimeSlotBinding.eveningSlotLayout.visibility = View.GONE
        }
    }

    /**
     * Parses with TimeFormat3 in Locale.US. A string that does not fit makes parse throw, so the
     * boundaries in setData and every sessionTime must use that pattern.
     */
    private fun getTimeInDate(timeString: String) : Date
    {
        val format = SimpleDateFormat(DateFormat.TimeFormat3.value, Locale.US)
        return format.parse(timeString)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view,savedInstanceState)

        val displayMetrics = DisplayMetrics()
        val windowManager = requireContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)

        rootViewPrivateTimeSlotBinding.exSevenCalendar.inDateStyle = InDateStyle.FIRST_MONTH
        rootViewPrivateTimeSlotBinding.exSevenCalendar.scrollMode = ScrollMode.CONTINUOUS
        rootViewPrivateTimeSlotBinding.exSevenCalendar.hasBoundaries = true
        // Each cell is an eighth of the screen width, and its height is 1.65 times that width. On
        // a 1080-pixel-wide screen a cell is 1080 / 8 = 135 px wide and 135 * 1.65 = 222.75,
        // truncated to 222 px, high.
        rootViewPrivateTimeSlotBinding.exSevenCalendar.dayWidth = displayMetrics.widthPixels / 8
        rootViewPrivateTimeSlotBinding.exSevenCalendar.dayHeight = (rootViewPrivateTimeSlotBinding.exSevenCalendar.dayWidth*1.65).toInt()

        // Holds the views of a single day cell of the calendar.
        class DayViewContainer(view: View) : ViewContainer(view) {
            lateinit var day: CalendarDay
            val dayText: TextView = view.findViewById(R.id.exSevenDayText)
            val dateText: TextView = view.findViewById(R.id.exSevenDateText)
            val roundBgView: View = view.findViewById(R.id.exFourRoundBgView)

            init {
                // another day of the month from today on is chosen: its free times are asked for
                view.setOnClickListener {
                    // A tap counts only on a day of the shown month, from today on, that differs
                    // from the current selection. The slot choice is dropped and Next is disabled
                    // before the calendar redraws and the new day's times are requested.
                    if (day.owner == DayOwner.THIS_MONTH && day.date.isAfter(pastTomorrowDate) && day.date != selectedDate) {
                        selectedDate = day.date
                        lastSelectedButtonSlots = null
                        viewModel.buttonEnable(false)
                        // Rebinding every cell lets bind move the highlight to the new
                        // selectedDate.
                        rootViewPrivateTimeSlotBinding.exSevenCalendar.notifyCalendarChanged()
                        setUpCall()
                    }
                }
            }
        }

        rootViewPrivateTimeSlotBinding.exSevenCalendar.dayBinder =  object : DayBinder<DayViewContainer> {
            // Called only when a new container is needed.
            override fun create(view: View) = DayViewContainer(view)

            // Called every time we need to reuse a container.
            @SuppressLint("SetTextI18n")
            override fun bind(container: DayViewContainer, day: CalendarDay) {
                // Containers are reused, so each bind first clears both texts and hides the round
                // background before styling the cell again.
                container.day = day
                val textView = container.dateText
                val dayText = container.dayText
                val roundBgView = container.roundBgView

                dayText.text = null
                textView.text = null
                roundBgView.makeInVisible()

                if (day.owner == DayOwner.THIS_MONTH) {

                    textView.text = day.date.dayOfMonth.toString()
                    dayText.text = dayFormatter.format(day.date)

                    if (day.date.isAfter(pastTomorrowDate)) {
                        when (day.date) {
                            selectedDate -> {

                                // Only one cell may look selected. The views remembered from the
                                // last selected cell are returned to grey unless they belong to
                                // this same cell, and then this cell's views are remembered.
                                if(lastDateText != null && lastDateText != textView)
                                {
                                    lastDayText?.setTextColorRes(R.color.grey80)
                                    lastDateText?.setTextColorRes(R.color.grey80)
                                    lastDateText?.background = null
                                    lastRoundBgView?.let { it.makeInVisible() }
                                }
                                lastDateText = textView
                                lastDayText = dayText
                                lastRoundBgView = roundBgView

                                textView.text = dateFormatter.format(day.date)
                                dayText.text = dayFormatter.format(day.date)
                                textView.setTextColorRes(R.color.white)
                                dayText.setTextColor(Color.parseColor(ColorHelper.secondaryColor))

                                roundBgView.makeVisible()
                                roundBgView.setBackgroundResource(R.drawable.example_4_single_selected_bg)


                                // mutate gives this view its own drawable state, so setting the
                                // secondary color does not change other views built from the same
                                // drawable resource.
                                val backgroundGradient = (roundBgView.background as GradientDrawable).mutate() as GradientDrawable
                                val solidColor:Int= Color.parseColor(ColorHelper.secondaryColor)
                                backgroundGradient.setColor(solidColor)


                            }
                            // When today is not the selected day, it is drawn with the same grey80
                            // style as the else branch below.
                            today -> {

                                dayText.text = dayFormatter.format(day.date)
                                dayText.setTextColorRes(R.color.grey80)
                                textView.setTextColorRes(R.color.grey80)
                                textView.background = null
                            }
                            else -> {

                                dayText.text = dayFormatter.format(day.date)
                                dayText.setTextColorRes(R.color.grey80)
                                textView.setTextColorRes(R.color.grey80)
                                textView.background = null
                            }
                        }
                    }
                    else if(day.date.equals(today))
                    {
                        dayText.text = dayFormatter.format(day.date)
                        textView.setTextColorRes(R.color.grey40)
                        dayText.setTextColorRes(R.color.grey40)
                    }
                    else {
                        // Days of this month before today keep their number and weekday but are
                        // greyed out, and the click handler ignores them.
                        dayText.text = dayFormatter.format(day.date)
                        textView.setTextColorRes(R.color.grey40)
                        dayText.setTextColorRes(R.color.grey40)
                    }
                } else {

                    // Cells outside the shown month show only the weekday name, since the date
                    // text stays empty from the reset above.
                    dayText.text = dayFormatter.format(day.date)
                    textView.setTextColorRes(R.color.white)
                    textView.background = null


                }
            }
        }


        // The calendar covers four months, the current one and the next three, and takes its first
        // day of the week from the default locale.
        val currentMonth = YearMonth.now()
        rootViewPrivateTimeSlotBinding.exSevenCalendar.setup(
            currentMonth,
            currentMonth.plusMonths(3),
            WeekFields.of(Locale.getDefault()).firstDayOfWeek,
        )
        // Opens the calendar on the current day, which is also the initial selectedDate.
        rootViewPrivateTimeSlotBinding.exSevenCalendar.scrollToDate(LocalDate.now())


        // Sets the header to the month name from "MMMM", a space and the year each time the
        // visible month changes.
        rootViewPrivateTimeSlotBinding.exSevenCalendar.monthScrollListener = { month: CalendarMonth ->
            var input = monthTitleFormatter.format(month.yearMonth)
            input = input + " " + month.yearMonth.year
            rootViewPrivateTimeSlotBinding.exFourMonthYearText.text = input
            val selectedDateNow = selectedDate
        }

        // Steps back one month from the first visible month; the next arrow below steps forward
        // the same way.
        rootViewPrivateTimeSlotBinding.exFourPreviousMonthImage.setOnClickListener { _ ->
            rootViewPrivateTimeSlotBinding.exSevenCalendar.findFirstVisibleMonth()?.let {
                rootViewPrivateTimeSlotBinding.exSevenCalendar.smoothScrollToMonth(it.yearMonth.previous)
            }
        }

        rootViewPrivateTimeSlotBinding.exFourNextMonthImage.setOnClickListener { _ ->
            rootViewPrivateTimeSlotBinding.exSevenCalendar.findFirstVisibleMonth()?.let {
                rootViewPrivateTimeSlotBinding.exSevenCalendar.smoothScrollToMonth(it.yearMonth.next)
            }
        }

    }

}
