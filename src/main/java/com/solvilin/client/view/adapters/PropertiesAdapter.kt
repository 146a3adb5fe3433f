/*
 * Binds one section of editable profile properties in a sectioned RecyclerView, turning each
 * PropertiesValue into a typed text field, a select dialog, a date picker, an address launcher or
 * a checkbox according to its fieldType. Every edit is written to two places: the item's
 * fieldValue and the shared postFields map, which is then passed in full to
 * PropertiesViewModel.postFields. onBindItemViewHolder first resets the recycled row, then
 * configures it by type, and then attaches listeners that route changes through
 * editTextChangedListener, setListData, or the date and checkbox callbacks. Address rows start
 * AddressActivity, and updatePlace takes the result back. Edits to name fields also rewrite the
 * stored first, last and full names in preferences.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Patterns
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import cn.refactor.library.SmoothCheckBox

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment
import com.codetroopers.betterpickers.calendardatepicker.MonthAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.Options
import com.solvilin.client.data.response.PropertiesValue
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.activity.AddressActivity
import com.solvilin.client.view.activity.PropertiesActivity
import com.solvilin.client.viewmodel.profile.PropertiesViewModel

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

/**
 * One section of the list, with a header titled by section and one row per entry of propertyList.
 * postFields is mutated in place by every handler, so each post to the view model carries all
 * values collected so far, not only the changed field.
 */
class PropertiesAdapter(
    private val mContext: Activity,
    internal val section: String,
    private var propertyList: ArrayList<PropertiesValue>,
    private var postFields: HashMap<String, String>,
    private val viewModel: PropertiesViewModel
) : StatelessSection(
    SectionParameters.builder()
        .itemResourceId(R.layout.profile_row)
        .headerResourceId(R.layout.profile_header)
        .build()
), PropertiesActivity.FilterableSection {

    /**
     * Created again on every date row click; the lateinit is read only inside that click handler,
     * after it has been assigned.
     */
    private lateinit var datePicker: CalendarDatePickerDialogFragment
    private var isDateSet = false
    private val FRAG_TAG_DATE_PICKER = "fragment_date_picker_name"
    private val dateFormatSite = "DD/MM/YYYY"
    private val dateFormat1 = "dd/MM/yyyy"
    private val dateFormat2 = "MM/dd/yyyy"
    /**
     * Shared by every date row in this adapter. A picker therefore opens on the last date chosen
     * in any row, or on the defaults 1990, month index 0, day 1 before any choice.
     */
    private var monthSelected: Int = 0
    private var yearSelected: Int = 1990
    private var dayselected: Int = 1

    companion object {
        const val TAG = "PropertiesAdapter"
    }

    /**
     * One content row per property. The header is supplied separately by StatelessSection.
     */
    override fun getContentItemsTotal() = propertyList.size

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder = ItemViewHolder(view)

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Rows are recycled, so every view property that a later branch may change is reset here
        // first. Without this, a row reused from a select, date or phone field would keep that
        // field's click handler, focus state or filters.
        val itemChild = holder as ItemViewHolder
         itemChild.checkBoxView.setColorChecked(Color.parseColor(ColorHelper.getPrimaryColor()))
        // Removes the watcher added by an earlier bind. Otherwise the old watcher, which holds the
        // old position, would keep writing this row's text into another property.
        itemChild.textWatcher?.let { itemChild.editTextValue.removeTextChangedListener(it) }
        itemChild.textWatcher = null
        itemChild.editTextValue.isEnabled = true
        itemChild.editTextValue.isFocusable = true
        itemChild.editTextValue.isFocusableInTouchMode = true
        itemChild.editTextValue.setOnClickListener(null)
        // Restores the filters the EditText had when its holder was created. This removes a
        // PhoneInputFilter or AlphaNumericInputFilter set for a different field type.
        itemChild.editTextValue.filters = itemChild.defaultFilters

        // The row is configured only when MethodHelper.isNull reports the item as present.
        // Otherwise only the reset above applies.
        if (!MethodHelper.isNull(propertyList[position])) {
            val fieldType = propertyList[position].fieldType
            if (fieldType != null) {
                when(fieldType){
                    "number" -> {
                        if(fieldType == "number") {
                            itemChild.editTextValue.inputType = InputType.TYPE_CLASS_NUMBER
                        }
                    }
                    "textarea" -> {
                        if(fieldType == "textarea") {
                            itemChild.editTextValue.inputType =
                                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                            itemChild.editTextValue.setHorizontallyScrolling(false)
                        }
                    }
                    "select" -> {
                        if(fieldType == "select") {
                            // A select field cannot take typed input. A tap opens the option
                            // dialog instead, and the chosen option is written by setListData.
                            itemChild.editTextValue.isFocusable = false
                            itemChild.editTextValue.setOnClickListener {

                                setListData(itemChild.editTextValue, itemChild.hintTextView, position)
                            }
                        }
                    }
                    "alphaText" -> {
                        if(fieldType == "alphaText") {
                            itemChild.editTextValue.inputType = InputType.TYPE_CLASS_TEXT
                            val filterList = ArrayList<InputFilter>()
                            // Only the alpha filter is installed, which replaces the default
                            // filters restored above.
                            filterList.add(0, AlphaNumericInputFilter())
                            itemChild.editTextValue.setFilters(filterList.toTypedArray())
                        }
                    }
                    "text" -> {
                        if(fieldType == "text") {
                            itemChild.editTextValue.inputType = InputType.TYPE_CLASS_TEXT
                        }
                    }
                    "email" -> {
                        if(fieldType == "email") {
                            itemChild.editTextValue.inputType =
                                InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS or InputType.TYPE_CLASS_TEXT
                        }
                    }
                    "phone" -> {
                        if(fieldType == "phone") {
                            // Shows the seven-digit rule as grey helper text before the user
                            // types. editTextChangedListener later recolours it or hides it as the
                            // length changes.
                            itemChild.editTextErrorTextview.isVisible = true
                            itemChild.editTextErrorTextview.text =
                                mContext.resources.getString(R.string.phoneNumberMinimumSevenDigits)
                            itemChild.editTextErrorTextview.setTextColor(
                                ContextCompat.getColor(
                                    mContext,
                                    R.color.grey64
                                )
                            )
                            itemChild.editTextValue.inputType = InputType.TYPE_CLASS_PHONE
                            val filterList = ArrayList<InputFilter>()
                            filterList.add(0, PhoneInputFilter())
                            itemChild.editTextValue.setFilters(filterList.toTypedArray())
                        }
                    }
                    "datepicker" -> {
                        if(fieldType == "datepicker") {
                            // Date fields are not typed into. Tapping opens the calendar picker
                            // built in the click handler below.
                            itemChild.editTextValue.isFocusable = false
                            // Requires fieldName to be non-null; the !! throws otherwise.
                            val fieldName = propertyList[position].fieldName!!
                            val sharedPreferences = PreferenceHelper.defaultPrefs(mContext)
                            // Reads the site details JSON stored under "siteDetailsResponse" and
                            // parses it with Gson. The code expects that entry to be present when
                            // a date row is bound.
                            val json =
                                sharedPreferences.getString("siteDetailsResponse", null)
                            val siteDetailsType = object : TypeToken<SiteDetailsInfo>() {}.type
                            val siteDetailsResponse: SiteDetailsInfo =
                                Gson().fromJson(json, siteDetailsType)
                            val minimumAge = siteDetailsResponse.minimumAge
                            // The hint for "dob" names the minimum age when it is non-zero, for
                            // example "Date of birth (Minimum age: 18)*" for a required field. A
                            // trailing * marks required fields throughout, and required!! must be
                            // non-null.
                            if (fieldName == "dob") {
                                if (minimumAge != 0) {
                                    if (propertyList[position].required!!) {
                                        itemChild.editTextValue.hint =
                                            "Date of birth (Minimum age: $minimumAge)*"
                                        itemChild.hintTextView.hint =
                                            "Date of birth (Minimum age: $minimumAge)*"
                                    } else {
                                        itemChild.editTextValue.hint =
                                            "Date of birth (Minimum age: $minimumAge)"
                                        itemChild.hintTextView.hint =
                                            "Date of birth (Minimum age: $minimumAge)"
                                    }
                                } else {
                                    if (propertyList[position].required!!) {
                                        itemChild.editTextValue.hint = "Date of birth*"
                                        itemChild.hintTextView.hint = "Date of birth*"
                                    } else {
                                        itemChild.editTextValue.hint = "Date of birth"
                                        itemChild.hintTextView.hint = "Date of birth"
                                    }
                                }
                            } else {
                                if (propertyList[position].required!!) {
                                    itemChild.editTextValue.hint = "${propertyList[position].fieldLabel}*"
                                    itemChild.hintTextView.hint = "${propertyList[position].fieldLabel}*"
                                } else {
                                    itemChild.editTextValue.hint = propertyList[position].fieldLabel
                                    itemChild.hintTextView.hint = propertyList[position].fieldLabel
                                }
                            }
                            itemChild.editTextValue.setOnClickListener {
                                // Opens a calendar picker and stores the chosen date as the field value
                                datePicker = CalendarDatePickerDialogFragment()
                                    .setOnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                                        isDateSet = true
                                        // Keeps the chosen date so that the next picker opens on
                                        // it through setPreselectedDate.
                                        yearSelected = year
                                        monthSelected = monthOfYear
                                        dayselected = dayOfMonth
                                        val calendar = Calendar.getInstance()
                                        // monthOfYear goes straight into Calendar.set, which takes
                                        // a zero-based month. For example, 2000, 4, 9 means 9 May
                                        // 2000 and is formatted with dd/MM/yyyy as "09/05/2000".
                                        calendar.set(year, monthOfYear, dayOfMonth)
                                        val selectedDate = SimpleDateFormat(dateFormat1, Locale.getDefault())
                                            .format(calendar.time)
                                        itemChild.editTextValue.setText(selectedDate)
                                        itemChild.hintTextView.visibility = View.VISIBLE
                                        // The formatted date string, not the raw numbers, is what
                                        // the model and postFields receive.
                                        propertyList[position].fieldValue = selectedDate
                                        postFields[fieldName] = selectedDate
                                        viewModel.postFields(postFields)
                                    }
                                    .setPreselectedDate(yearSelected, monthSelected, dayselected)
                                // For "dob" with a minimum age, the latest selectable day is today
                                // moved back by that many years. With an age of 18, a user cannot
                                // pick any day later than today's date 18 years ago. Null is
                                // passed as the start of the range.
                                if (fieldName == "dob" && siteDetailsResponse.minimumAge != 0) {
                                    val latestDate = Calendar.getInstance()
                                    latestDate.add(Calendar.YEAR, -siteDetailsResponse.minimumAge)
                                    datePicker.setDateRange(
                                        null,
                                        MonthAdapter.CalendarDay(
                                            latestDate.get(Calendar.YEAR),
                                            latestDate.get(Calendar.MONTH),
                                            latestDate.get(Calendar.DAY_OF_MONTH)
                                        )
                                    )
                                }
                                // The cast requires the hosting Activity to be a FragmentActivity,
                                // because the picker is a support fragment.
                                datePicker.show(
                                    (mContext as FragmentActivity).supportFragmentManager,
                                    FRAG_TAG_DATE_PICKER
                                )
                            }
                        }
                    }
                    "checkbox" -> {
                    }
                }
            }
            // Checkbox rows hide the text layout and underline and show the box and its title
            // instead. The empty "checkbox" branch in the when above leaves all of this work to
            // this block.
            if(fieldType == "checkbox") {
                itemChild.textLayout.visibility = View.GONE
                itemChild.checkBoxView.visibility = View.VISIBLE
                itemChild.checkBoxTitle.visibility = View.VISIBLE
                itemChild.line.visibility = View.GONE
                if (propertyList[position].required!!) {
                    itemChild.checkBoxTitle.text = "${propertyList[position].fieldLabel}*"
                } else {
                    itemChild.checkBoxTitle.text = propertyList[position].fieldLabel
                }

                // The old listener is detached before isChecked is set. Otherwise restoring the
                // bound state would run a recycled listener and post a value for the wrong
                // position.
                itemChild.checkBoxView.setOnCheckedChangeListener(null)
                if (!TextUtils.isEmpty(propertyList[position].fieldValue)) {

                    // Both "1" and "Yes" count as checked, and any other non-empty value shows
                    // unchecked.
                    if (propertyList[position].fieldValue.equals("1") || propertyList[position].fieldValue.equals("Yes")) {
                        itemChild.checkBoxView.isChecked = true
                    } else {
                        itemChild.checkBoxView.isChecked = false
                    }
                } else {
                    // An empty value becomes "No" in the model only. Nothing is posted until the
                    // user toggles the box.
                    propertyList[position].fieldValue = "No"
                    itemChild.checkBoxView.isChecked = false
                }

                itemChild.checkBoxTitle.setOnClickListener {
                    // Tapping the title toggles the box too, so the whole label acts as the click
                    // target.
                    itemChild.checkBoxView.setChecked(!itemChild.checkBoxView.isChecked, true)
                }
                // Checked posts "Yes" and unchecked posts an empty string, not "No". The value is
                // keyed by fieldName, which must be non-null.
                itemChild.checkBoxView.setOnCheckedChangeListener { checkBox, isChecked ->
                    if (isChecked) {
                        propertyList[position].fieldValue = "Yes"
                        postFields[propertyList[position].fieldName!!] = "Yes"
                    } else {
                        propertyList[position].fieldValue = ""
                        postFields[propertyList[position].fieldName!!] = ""
                    }
                    viewModel.postFields(postFields)
                }

             } else {
                itemChild.textLayout.visibility = View.VISIBLE
                 itemChild.checkBoxView.visibility = View.GONE
                itemChild.checkBoxTitle.visibility = View.GONE
                 itemChild.line.visibility = View.VISIBLE

                // Date rows got their hint in the when branch above. Skipping them here keeps the
                // minimum-age wording from being overwritten by the plain label.
                if(fieldType != "datepicker") {
                    if (propertyList[position].required!!) {
                        itemChild.editTextValue.hint = "${propertyList[position].fieldLabel}*"
                        itemChild.hintTextView.hint = "${propertyList[position].fieldLabel}*"
                    } else {
                        itemChild.editTextValue.hint = propertyList[position].fieldLabel
                        itemChild.hintTextView.hint = propertyList[position].fieldLabel
                    }
                }

                // A stored value fills the field and keeps the floating hint visible above it.
                // Setting the text here happens before the new watcher is attached, so binding
                // does not post anything.
                if (!TextUtils.isEmpty(propertyList[position].fieldValue)) {
                    itemChild.editTextValue.setText(propertyList[position].fieldValue)
                    itemChild.hintTextView.visibility = View.VISIBLE
                } else {
                    if(fieldType != "datepicker"){
                        if (propertyList[position].required!!) {
                            itemChild.editTextValue.hint = "${propertyList[position].fieldLabel}*"
                            itemChild.hintTextView.hint = "${propertyList[position].fieldLabel}*"
                        } else {
                            itemChild.editTextValue.hint = propertyList[position].fieldLabel
                            itemChild.hintTextView.hint = propertyList[position].fieldLabel
                        }
                    }
                }

                // A text watcher is attached only for these typed fields. Select, date and
                // checkbox rows report changes through their own dialog or listener.
                if(fieldType == "text" || fieldType == "alphaText" || fieldType == "number" || fieldType == "email" || fieldType == "phone" || fieldType == "textarea") {
                    // The field named "email" is shown but cannot be edited, whatever its
                    // fieldType.
                    if(propertyList[position].fieldName == "email"){
                        itemChild.editTextValue.isEnabled = false
                    }

                    // Address fields are not typed into; a tap opens AddressActivity with the
                    // current value. Both types use request code 1100, so only the addressType
                    // extra (1000 or 1001) tells them apart, and updatePlace checks it against
                    // 1000.
                    if(propertyList[position].fieldName == "primary_address" || propertyList[position].fieldName == "emergency_address"){
                        itemChild.editTextValue.isFocusable = false
                        itemChild.editTextValue.setOnClickListener {
                            val intent = Intent(mContext, AddressActivity::class.java)
                            if (propertyList[position].fieldName == "primary_address") {
                                intent.putExtra("addressType", 1000)
                                intent.putExtra("userAddress", propertyList[position].fieldValue)
                                mContext.startActivityForResult(intent, 1100)
                                mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                            } else {
                                intent.putExtra("addressType", 1001)
                                intent.putExtra("userAddress", propertyList[position].fieldValue)
                                mContext.startActivityForResult(intent, 1100)
                                mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                            }
                        }
                    }
                    // Only afterTextChanged does work. It passes the final text, the field type
                    // and the bound position to editTextChangedListener.
                    val watcher = object : TextWatcher{
                        override fun afterTextChanged(s: Editable) {
                            editTextChangedListener(fieldType, s.toString(), itemChild, position)
                        }

                        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                        }

                        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                        }

                    }
                    // Stored on the holder so that the next bind of this row can remove it.
                    itemChild.textWatcher = watcher
                    itemChild.editTextValue.addTextChangedListener(watcher)
                }
            }

            // Runs last, so its input type wins over the one chosen by fieldType. Every row in the
            // custom section and both address fields become multi-line text.
            if(section == mContext.resources.getString(R.string.customString) || propertyList[position].fieldName == "primary_address" || propertyList[position].fieldName == "emergency_address") {
                itemChild.editTextValue.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                itemChild.editTextValue.setHorizontallyScrolling(false)
            }
        }
    }

    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder = HeaderViewHolder(view)

    /**
     * The "All" section hides its header; any other section shows its name as the title.
     */
    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
        val headHolder = holder as HeaderViewHolder?
        if (section == "All") {
            headHolder!!.profileHeader.visibility = View.GONE
        } else {
            headHolder!!.profileHeader.text = section
        }
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkBoxTitle: TextView = itemView.findViewById(R.id.checkBoxTitle)
        val checkBoxView: SmoothCheckBox = itemView.findViewById(R.id.checkBoxView)
        val line: View = itemView.findViewById<View>(R.id.line)
        val editTextValue: EditText = itemView.findViewById<EditText>(R.id.editTextValue)
        val hintTextView: TextView = itemView.findViewById<TextView>(R.id.hintTextView)
        val textLayout: LinearLayout = itemView.findViewById<LinearLayout>(R.id.textLayout)
        val editTextErrorTextview: TextView = itemView.findViewById<TextView>(R.id.editTextErrorTextview)
        /**
         * Captured once, when the holder is built, before any bind changes the filters. Bind
         * restores these each time.
         */
        val defaultFilters: Array<InputFilter> = editTextValue.filters
        /**
         * The watcher currently attached to editTextValue, or null when none is attached.
         */
        var textWatcher: TextWatcher? = null
    }

    inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val profileHeader: TextView = itemView.findViewById(R.id.profileHeader)
    }

    /**
     * Allows only digits, '+', '-', '(', ')' and space characters in a phone field. For example,
     * an insertion of "+1 (555) abc" is reduced to "+1 (555) ".
     */
    class PhoneInputFilter : InputFilter {
        override fun filter(
            source: CharSequence,
            sourceStart: Int,
            sourceEnd: Int,
            dest: Spanned,
            destStart: Int,
            destEnd: Int
        ): CharSequence? {
            val out = StringBuilder()
            var count = 0
            for (i in sourceStart until sourceEnd) {
                val c = source.get(i)
                if ((c in '0'..'9') || (c == '+') || (c == '-') || (c == '(') || (c == ')') || Character.isSpaceChar(
                        c
                    )
                ) {
                    out.append(c)
                    count++
                }
            }
            // output the result
            return if (count != sourceEnd - sourceStart) out.toString() else null
        }
    }

   /**
    * Keeps letters, '-', apostrophes and space characters and drops everything else, digits
    * included. For example, "O'Neil 3" becomes "O'Neil ".
    */
   class AlphaNumericInputFilter : InputFilter {
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            val out = StringBuilder()
            for (i in start until end) {
                val c = source.get(i)
                if (Character.isLetter(c) || c == '-' || c == '\'' || Character.isSpaceChar(c)) {
                    out.append(c)
                }
            }
            // As with the phone filter, null keeps the input unchanged when nothing was removed.
            return if (out.length != end - start) out.toString() else null
        }
    }

    /**
     * Shows the field's options in a list dialog. The field displays the chosen option's
     * optionValue, while the model and postFields receive its optionId. For an option with id "3"
     * and value "Female", the field shows "Female" and "3" is posted. fieldOptions, fieldName and
     * the chosen optionId must all be non-null.
     */
    private fun setListData(
        item: EditText,
        hintTextView: TextView,
        position: Int
    ) {

        val fieldOptions: List<Options> = propertyList[position].fieldOptions!!
        val fieldName: String = propertyList[position].fieldName!!
        // The labels are indexed like fieldOptions, so the dialog's which index selects both the
        // display text and the matching id.
        val listText = arrayOfNulls<CharSequence>(fieldOptions.size)
        fieldOptions.forEachIndexed { index, options ->
            listText[index] = options.optionValue
        }

        val builder = AlertDialog.Builder(
            mContext
        )
        builder.setItems(
            listText
        ) { _, which ->
            item.setText(listText[which])
            hintTextView.visibility = View.VISIBLE
            propertyList[position].fieldValue = fieldOptions[which].optionId
            postFields[fieldName] = fieldOptions[which].optionId!!
            viewModel.postFields(postFields)
        }
        val alertDialog = builder.create()
        // Shows the dialog only if it has a window and is not already showing.
        if (alertDialog != null && alertDialog.window != null) {
            if (!alertDialog.isShowing) {
                alertDialog.show()
            }
        }
    }

    /**
     * Receives the outcome of the address screen started from an address row. An addressType of
     * 1000 updates "primary_address"; any other value, null included, updates "emergency_address".
     */
    override fun updatePlace(
        address: String?,
        addressType: Int?,
        countryShortName: String?,
        stateShortName: String?,
        city: String?
    ) {
       LogEx.d(TAG, address)
        LogEx.d(TAG, addressType.toString())
        LogEx.d(TAG, countryShortName)
        LogEx.d(TAG, stateShortName)
        LogEx.d(TAG, city)
        if (addressType != null && addressType == 1000) {
            for (i in propertyList.indices) {
                if (propertyList[i].fieldName == "primary_address") {
                    LogEx.d(TAG, propertyList[i].fieldName)
                    // An empty or null address leaves the stored address unchanged. The post to
                    // the view model still happens.
                    if (address != null && address.isNotEmpty()) {
                        propertyList[i].fieldValue = address
                        postFields[propertyList[i].fieldName!!] = address
                    }

                    // Country, state and city are posted only for the primary address. A null
                    // argument is stored as the text "null", because toString on a null reference
                    // gives that string.
                    postFields["country"] = countryShortName.toString()
                    postFields["state"] = stateShortName.toString()
                    postFields["city"] = city.toString()
                    viewModel.postFields(postFields)

                }
            }
        } else {
           for (i in propertyList.indices) {
                if (propertyList[i].fieldName == "emergency_address") {
                    LogEx.d(TAG, propertyList[i].fieldName)
                    if (address != null && address.isNotEmpty()) {

                        propertyList[i].fieldValue = address
                        postFields[propertyList[i].fieldName!!] = address

                    }
                    viewModel.postFields(postFields)
                }
            }
        }
    }

    /**
     * Handles each text change from a watched row. It toggles the floating hint, shows or clears a
     * validation message for email, phone, firstname and lastname, and then stores the text. The
     * text is stored and posted in every branch, including when it is invalid, so the view model
     * always gets the latest input. fieldName must be non-null, since each branch uses !!.
     */
    fun editTextChangedListener(fieldType: String?, changeText: String, itemChild : ItemViewHolder, position: Int) {
        LogEx.d(TAG, changeText)

        if (changeText.isNotEmpty()) {
            itemChild.hintTextView.isVisible = true
        } else {
            itemChild.hintTextView.isVisible = false
        }

        // The email check uses Patterns.EMAIL_ADDRESS and turns the underline to the error colour
        // on a mismatch. Any valid address restores the grey16 line.
        if (fieldType == "email") {
                if (!Patterns.EMAIL_ADDRESS.matcher(changeText).matches()) {
                    itemChild.editTextErrorTextview.isVisible = true
                    itemChild.editTextErrorTextview.text =
                        mContext.resources.getString(R.string.emailIsInvalid)
                    itemChild.line.setBackgroundColor(Color.parseColor("#f76744"))
                    propertyList[position].fieldValue = changeText
                    postFields[propertyList[position].fieldName!!] = changeText
                    viewModel.postFields(postFields)
                } else {
                    itemChild.editTextErrorTextview.isVisible = false
                    itemChild.line.setBackgroundColor(ContextCompat.getColor(mContext, R.color.grey16))
                    propertyList[position].fieldValue = changeText
                    postFields[propertyList[position].fieldName!!] = changeText
                    viewModel.postFields(postFields)
                }

            } else if(fieldType == "phone") {
            // Fewer than seven characters counts as too short, and formatting characters count
            // toward the seven. For example, "555-12" (6 characters) shows the error, while
            // "555-123" passes.
            if (changeText.length < 7) {
                itemChild.editTextErrorTextview.isVisible = true
                itemChild.editTextErrorTextview.text =
                    mContext.resources.getString(R.string.phoneNumberMinimumSevenDigits)
                itemChild.editTextErrorTextview.setTextColor(Color.parseColor("#f76744"))
                itemChild.line.setBackgroundColor(Color.parseColor("#f76744"))
                propertyList[position].fieldValue = changeText
                postFields[propertyList[position].fieldName!!] = changeText
                viewModel.postFields(postFields)
            } else {
                itemChild.editTextErrorTextview.isVisible = false
                itemChild.line.setBackgroundColor(ContextCompat.getColor(mContext, R.color.grey16))
                propertyList[position].fieldValue = changeText
                postFields[propertyList[position].fieldName!!] = changeText
                viewModel.postFields(postFields)
            }
            } else if(propertyList[position].fieldName != null) {
                // First and last names need at least two characters. After each change, the stored
                // name preferences are rebuilt whether the name is valid or not.
                if (propertyList[position].fieldName == "firstname") {
                    if (changeText.length < 2) {
                        itemChild.editTextErrorTextview.isVisible = true
                        itemChild.editTextErrorTextview.text =
                            mContext.resources.getString(R.string.firstNameErrorMsg)
                        itemChild.line.setBackgroundColor(Color.parseColor("#f76744"))
                        propertyList[position].fieldValue = changeText
                        postFields[propertyList[position].fieldName!!] = changeText
                        viewModel.postFields(postFields)
                        upDateFirstLastName()
                    } else {
                        itemChild.editTextErrorTextview.isVisible = false
                        itemChild.line.setBackgroundColor(ContextCompat.getColor(mContext, R.color.grey16))
                        propertyList[position].fieldValue = changeText
                        postFields[propertyList[position].fieldName!!] = changeText
                        viewModel.postFields(postFields)
                        upDateFirstLastName()
                    }

                } else if (propertyList[position].fieldName == "lastname") {
                    if (changeText.length < 2) {
                        itemChild.editTextErrorTextview.isVisible = true
                        itemChild.editTextErrorTextview.text =
                            mContext.resources.getString(R.string.lastNameErrorMsg)
                        itemChild.line.setBackgroundColor(Color.parseColor("#f76744"))
                        propertyList[position].fieldValue = changeText
                        postFields[propertyList[position].fieldName!!] = changeText
                        viewModel.postFields(postFields)
                        upDateFirstLastName()

                    } else {
                        itemChild.editTextErrorTextview.isVisible = false
                        itemChild.line.setBackgroundColor(ContextCompat.getColor(mContext, R.color.grey16))
                        propertyList[position].fieldValue = changeText
                        postFields[propertyList[position].fieldName!!] = changeText
                        viewModel.postFields(postFields)
                        upDateFirstLastName()

                    }
                } else {
                    // Any other field is stored without validation.
                    propertyList[position].fieldValue = changeText
                    postFields[propertyList[position].fieldName!!] = changeText
                    viewModel.postFields(postFields)
                }
            }

    }

    /**
     * Rewrites the first, last and full name preferences from the current list values. For a
     * "firstname" item it keeps the stored last name and writes a full name of "first last"; for
     * example, "Ann" with a stored "Lee" gives "Ann Lee". If no last name is stored, the
     * interpolation produces "Ann null".
     */
    private fun upDateFirstLastName() {
        val sharedPreferences = PreferenceHelper.defaultPrefs(OFSApplication.context)
        for (item in propertyList) {
            if (item.fieldName == "firstname") {
                val lastName = sharedPreferences.getString("lastName", null)
                PreferenceHelper.set(
                    sharedPreferences,
                    "firstName",
                    item.fieldValue
                )
                PreferenceHelper.set(sharedPreferences, "lastName", lastName)
                PreferenceHelper.set(
                    sharedPreferences,
                    "fullName",
                    "${item.fieldValue} $lastName"
                )
            }
            // The stored first name is read here, so when "firstname" comes before "lastname" in
            // the list, this read sees the value written just above.
            if (item.fieldName == "lastname") {
                val firstName = sharedPreferences.getString("firstName", null)
                PreferenceHelper.set(sharedPreferences, "firstName", firstName)
                PreferenceHelper.set(
                    sharedPreferences,
                    "lastName",
                    item.fieldValue
                )
                PreferenceHelper.set(
                    sharedPreferences,
                    "fullName",
                    "$firstName ${item.fieldValue}"
                )
            }
        }
    }
}
