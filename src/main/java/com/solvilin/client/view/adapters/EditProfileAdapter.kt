/*
 * Binds one section of editable profile properties into a sectioned RecyclerView, turning each
 * PropertiesValue row into either a text field configured by its fieldType or a checkbox. Every
 * user change follows the same path: the new value is written into the row's PropertiesValue, into
 * the shared postFields map under the row's fieldName, and then the whole map is handed to
 * viewModel.postFields. Select and date rows open dialogs instead of the keyboard, and address
 * rows start AddressActivity, whose result comes back through updatePlace. First and last name
 * edits also rewrite the name entries kept in default preferences. Because views are recycled,
 * each bind first resets listeners, focus, enabled state and input filters before applying the
 * row's own setup.
 */
package com.solvilin.client.view.adapters

import android.annotation.SuppressLint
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
import android.text.format.DateFormat
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import cn.refactor.library.SmoothCheckBox

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog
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
import com.solvilin.client.helpers.PreferenceHelper.defaultPrefs
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.view.activity.AddressActivity
import com.solvilin.client.view.activity.PropertiesActivity
import com.solvilin.client.viewmodel.profile.PropertiesViewModel

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Holds one section's rows. propertyList and postFields are mutable state that this adapter writes
 * into on every edit, and postFields is posted as a whole each time, so keys from earlier edits
 * stay in the map. The layouts for rows and header are fixed in SectionParameters, and
 * FilterableSection lets PropertiesActivity call updatePlace on this section.
 */
class EditProfileAdapter(val mContext: Activity, private val section: String, private var propertyList: ArrayList<PropertiesValue>, private var postFields:HashMap<String, String>, val viewModel: PropertiesViewModel) : StatelessSection(SectionParameters.builder().itemResourceId(R.layout.editprofile_row).headerResourceId(R.layout.editprofile_header).build()),
    PropertiesActivity.FilterableSection {
    /**
     * Returns the name given at construction; the header binder treats the value "All" as a signal
     * to hide the header.
     */
    internal fun getSection(): String {
        return section
    }

    private val FRAG_TAG_DATE_PICKER = "fragment_date_picker_name"
    private var yearselected: Int = 1990
    private var monthselected: Int = 0
    private var dayselected: Int = 1
    private val dateFormatSite = "DD/MM/YYYY"
    /**
     * One pattern both parses the text already in a date field and formats the picked date, so a
     * stored value such as 05/11/1990 can be read back into the picker on the next tap.
     */
    private val dateFormat1 = "dd/MM/yyyy"
    private val dateFormat2 = "MM/dd/yyyy"
    private var isDateSet = false
    private lateinit var datePicker: CalendarDatePickerDialogFragment

    /**
     * One item per entry in propertyList; entries that MethodHelper.isNull flags are still
     * counted, but binding skips them.
     */
    override fun getContentItemsTotal(): Int {
        return propertyList.size
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        return ItemViewHolder(view)
    }

    @SuppressLint("ResourceType")
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemChild = holder as ItemViewHolder
        itemChild.checkBoxView.setColorChecked(Color.parseColor(ColorHelper.getPrimaryColor()))
        if (!MethodHelper.isNull(propertyList[position])) {
            val fieldType = propertyList[position].fieldType
            // A recycled holder still carries the previous row's watcher; without removing it,
            // typing here would write this row's text into the old row's fieldValue and postFields
            // key.
            itemChild.textWatcher?.let { itemChild.editTextValue.removeTextChangedListener(it) }
            itemChild.textWatcher = null
            // Focus, click handling, enabled state and filters are restored to defaults because
            // the branches below change them for select, date, email, address, alphaText and phone
            // rows.
            itemChild.editTextValue.isFocusable = true
            itemChild.editTextValue.isFocusableInTouchMode = true
            itemChild.editTextValue.setOnClickListener(null)
            itemChild.editTextValue.isEnabled = true
            // defaultFilters were captured from the layout when the holder was built, so the
            // single-filter arrays set for alphaText or phone rows do not stay on a reused view.
            itemChild.editTextValue.filters = itemChild.defaultFilters
            // Sets the keyboard, filters and tap behaviour for each fieldType; hints for every
            // type except datepicker are set further down, and checkbox or unknown types need
            // nothing here.
            when (fieldType) {
                "select" -> {
                    // Not focusable, so a tap opens the option list in setListData instead of the
                    // keyboard; the text is only ever set from a chosen option.
                    itemChild.editTextValue.isFocusable = false
                    itemChild.editTextValue.setOnClickListener { view -> setListData(itemChild.editTextValue, itemChild.hintTextView, position) }
                }
                "datepicker" -> {
                    itemChild.editTextValue.isFocusable = false
                    // Datepicker rows must carry a fieldName, since it is the postFields key the
                    // picked date is stored under.
                    val fieldName = propertyList[position].fieldName!!
                    val prefs = defaultPrefs(mContext)
                    // Reads the cached site details JSON from default preferences and parses it
                    // with Gson on every bind of a date row, only to learn minimumAge for the hint
                    // and the selectable range.
                    val siteDetails: String? = prefs.getString("siteDetailsResponse", null)
                    val siteDataType = object : TypeToken<SiteDetailsInfo?>() {}.type
                    val siteDetailsInfoModel: SiteDetailsInfo = Gson().fromJson(siteDetails, siteDataType)
                    val minimumAge = siteDetailsInfoModel.minimumAge
                    // Only the field named dob gets the age-aware hint; for example, with
                    // minimumAge 18 on a required row the hint reads "Date of birth (Minimum age:
                    // 18)*", while other date fields use their fieldLabel plus "*" when required.
                    if (fieldName.equals("dob")) {
                        if (minimumAge != 0) {
                            if (propertyList[position].required!!) {
                                itemChild.editTextValue.hint = "Date of birth " +"(Minimum age: $minimumAge)" + "*"
                                itemChild.hintTextView.hint = "Date of birth " +"(Minimum age: $minimumAge)" + "*"
                            } else {
                                itemChild.editTextValue.hint = "Date of birth " +"(Minimum age: $minimumAge)"
                                itemChild.hintTextView.hint = "Date of birth " +"(Minimum age: $minimumAge)"
                            }
                        } else {
                            if (propertyList[position].required!!) {
                                itemChild.editTextValue.hint = "Date of birth" + "*"
                                itemChild.hintTextView.hint = "Date of birth" + "*"
                            } else {
                                itemChild.editTextValue.hint = "Date of birth"
                                itemChild.hintTextView.hint = "Date of birth"
                            }
                        }
                    } else {
                        if (propertyList[position].required!!) {
                            itemChild.editTextValue.hint = propertyList[position].fieldLabel + "*"
                            itemChild.hintTextView.hint = propertyList[position].fieldLabel + "*"
                        } else {
                            itemChild.editTextValue.hint = propertyList[position].fieldLabel
                            itemChild.hintTextView.hint = propertyList[position].fieldLabel
                        }
                    }
                    // The dialog is built on each tap, so it always reflects the field's current
                    // text and today's date; the whole block is wrapped so any failure while
                    // building or showing it is only logged.
                    itemChild.editTextValue.setOnClickListener { view ->
                        try {
                                val datePickerDialogFragment = SingleDateAndTimePickerDialog.Builder(mContext).title("")
                                    .mainColor(Color.parseColor(ColorHelper.getPrimaryColor()))
                                    .minDateRange(null).maxDateRange(null)
                                    .displayHours(false)
                                // Non-empty text is parsed with dateFormat1 to preselect that day;
                                // if parsing fails the exception is logged and the picker opens on
                                // its own default date.
                                if (itemChild.editTextValue.text.toString() != null && itemChild.editTextValue.text.toString().length > 0) {
                                    val strDate: String = itemChild.editTextValue.text.toString()
                                    try {
                                        val dateFormat = SimpleDateFormat(dateFormat1, Locale.ENGLISH)
                                        val parsedDate = dateFormat.parse(strDate)
                                        datePickerDialogFragment.defaultDate(parsedDate)
                                    } catch (e: ParseException) {
                                        e.printStackTrace()
                                    }
                                }
                                // newest selectable date lies minimumAge years back, oldest 100 years before that
                                var calendar = Calendar.getInstance()
                                // With minimumAge 18 the newest allowed date is 18 years before
                                // today and the oldest 118 years before today; with 0 the range
                                // runs from today back 100 years.
                                when (minimumAge) {
                                    0 -> {
                                        datePickerDialogFragment.maxDateRange(calendar.time)
                                        calendar.add(Calendar.YEAR, -100)
                                    }
                                    else -> {
                                        calendar.add(Calendar.YEAR, -minimumAge)
                                        datePickerDialogFragment.maxDateRange(calendar.time)
                                        calendar.add(Calendar.YEAR, -100)
                                    }
                                }
                                datePickerDialogFragment.minDateRange(calendar.time)

                                // The picked date is formatted as dd/MM/yyyy, shown in the field,
                                // stored on the row and in postFields, then posted. Date rows get
                                // no text watcher below, so this listener is the only way their
                                // value changes.
                                datePickerDialogFragment.listener { date ->
                                    val fomatedDate = DateFormat.format(dateFormat1, date) as String
                                    itemChild.editTextValue.setText(fomatedDate)
                                    propertyList[position].fieldValue = fomatedDate
                                    postFields[fieldName] = fomatedDate
                                    viewModel.postFields(postFields) }.title("").display()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }


                "number" -> itemChild.editTextValue.inputType = InputType.TYPE_CLASS_NUMBER
                "text" -> itemChild.editTextValue.inputType = InputType.TYPE_CLASS_TEXT
                "alphaText" -> {
                    itemChild.editTextValue.inputType = InputType.TYPE_CLASS_TEXT
                    // The filter array is replaced rather than extended, so for alphaText rows
                    // only AlphaNumericInputFilter applies until the next bind restores
                    // defaultFilters.
                    val INPUT_FILTERS = ArrayList<InputFilter>()
                    INPUT_FILTERS.add(0, AlphaNumericInputFilter())
                    itemChild.editTextValue.filters= INPUT_FILTERS.toArray(arrayOfNulls<InputFilter>(INPUT_FILTERS.size))
                }
                "textarea" -> {
                    // Adding the class and flag works because they are separate bits; turning off
                    // horizontal scrolling lets long text wrap onto more lines.
                    itemChild.editTextValue.inputType = InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_FLAG_MULTI_LINE
                    itemChild.editTextValue.setHorizontallyScrolling(false)
                }
                "email" -> itemChild.editTextValue.inputType = InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                "phone" -> {itemChild.editTextValue.inputType = InputType.TYPE_CLASS_PHONE
                    // As with alphaText, the defaults are swapped for a single PhoneInputFilter,
                    // which limits what can be typed on top of the phone keyboard.
                    val INPUT_FILTERS = ArrayList<InputFilter>()
                    INPUT_FILTERS.add(0, PhoneInputFilter())
                    itemChild.editTextValue.filters= INPUT_FILTERS.toArray(arrayOfNulls<InputFilter>(INPUT_FILTERS.size))}
                "checkbox" -> {
                }
                else -> {
                }
            }
            // Checkbox rows hide the text layout and underline and show the box with its title
            // instead; all other types show the text layout.
            if (propertyList[position].fieldType.equals("checkbox")) {
                itemChild.textLayout.visibility = View.GONE
                itemChild.checkBoxView.visibility = View.VISIBLE
                itemChild.checkBoxTitle.visibility = View.VISIBLE
                itemChild.line.visibility = View.GONE
                if (propertyList[position].required!!) {
                    itemChild.checkBoxTitle.text = propertyList[position].fieldLabel + "*"
                } else {
                    itemChild.checkBoxTitle.text = propertyList[position].fieldLabel
                }
                // The old listener is cleared before setChecked so that restoring state for this
                // row does not run a listener that would post a value.
                itemChild.checkBoxView.setOnCheckedChangeListener(null)
                // Only "1" or "Yes" count as checked; any other non-empty value is shown
                // unchecked. An empty value is set to "No" on the row, but nothing is written to
                // postFields for it.
                if (!TextUtils.isEmpty(propertyList[position].fieldValue)) {
                    if (propertyList[position].fieldValue != "1" && propertyList[position].fieldValue != "Yes") {
                        itemChild.checkBoxView.setChecked(false)
                    } else {
                        itemChild.checkBoxView.setChecked(true)
                    }
                } else {
                    propertyList[position].fieldValue = "No"
                    itemChild.checkBoxView.setChecked(false)
                }
                // Tapping the title toggles the box, so the label works as part of the control.
                itemChild.checkBoxTitle.setOnClickListener {
                    itemChild.checkBoxView.setChecked(!itemChild.checkBoxView.isChecked, true)
                }
                itemChild.checkBoxView.setOnCheckedChangeListener(object : SmoothCheckBox.OnCheckedChangeListener {
                    override fun onCheckedChanged(checkBox: SmoothCheckBox, isChecked: Boolean) {
                        // Checking stores "Yes" and unchecking stores an empty string, not "No";
                        // on the next bind that empty value is turned into "No" by the branch
                        // above.
                        if (isChecked) {
                            propertyList[position].fieldValue = "Yes"
                            postFields.put(propertyList[position].fieldName!!, "Yes")
                            viewModel.postFields(postFields)
                        } else {
                            propertyList[position].fieldValue = ""
                            postFields.put(propertyList[position].fieldName!!, "")
                            viewModel.postFields(postFields)
                        }
                    }
                })
            } else {
                itemChild.textLayout.visibility = View.VISIBLE
                itemChild.checkBoxView.visibility = View.GONE
                itemChild.checkBoxTitle.visibility = View.GONE
                itemChild.line.visibility = View.VISIBLE
                // Date rows are skipped because their hints, including the minimum-age text for
                // dob, were already set inside the datepicker branch.
                if(!propertyList[position].fieldType.equals("datepicker")) {
                    if (propertyList[position].required!!) {
                        itemChild.editTextValue.hint = propertyList[position].fieldLabel + "*"
                        itemChild.hintTextView.hint = propertyList[position].fieldLabel + "*"
                    } else {
                        itemChild.editTextValue.hint = propertyList[position].fieldLabel
                        itemChild.hintTextView.hint = propertyList[position].fieldLabel
                    }
                }

                // The stored value is set before the watcher is attached below, so filling the
                // field during bind does not post anything back; the floating hint is shown only
                // when there is a value.
                if (!TextUtils.isEmpty(propertyList[position].fieldValue)) {
                    itemChild.editTextValue.setText(propertyList[position].fieldValue)
                    itemChild.hintTextView.visibility = View.VISIBLE
                }
                else {
                    if(!propertyList[position].fieldType.equals("datepicker")) {
                        if (propertyList[position].required!!) {
                            itemChild.editTextValue.hint = propertyList[position].fieldLabel + "*"
                            itemChild.hintTextView.hint = propertyList[position].fieldLabel + "*"
                        } else {
                            itemChild.editTextValue.hint = propertyList[position].fieldLabel
                            itemChild.hintTextView.hint = propertyList[position].fieldLabel
                        }
                    }
                }
                // Only free-typing types get a watcher; select, datepicker and checkbox rows, and
                // any unknown type, save their values through dialogs or listeners instead.
                if (propertyList[position].fieldType.equals("text") || propertyList[position].fieldType.equals("alphaText")
                    || propertyList[position].fieldType.equals("number") || propertyList[position].fieldType.equals("email") ||
                    propertyList[position].fieldType.equals("phone")|| propertyList[position].fieldType.equals("textarea")) {
                    // The field named email is bound disabled, so it can be shown but not edited,
                    // whatever its type.
                    if(propertyList[position].fieldName.equals("email")){
                        itemChild.editTextValue.isEnabled = false
                    }
                    // Address rows are not typed into; a tap opens AddressActivity with the
                    // current value and addressType 1000 for primary_address or 1001 for
                    // emergency_address. Both use request code 1100, and updatePlace uses the same
                    // 1000 value to decide which row the result fills.
                    if(propertyList[position].fieldName.equals("primary_address")||propertyList[position].fieldName.equals("emergency_address")){
                        itemChild.editTextValue.isFocusable = false
                        itemChild.editTextValue.setOnClickListener(View.OnClickListener {
                            val addrIntent =
                                Intent(mContext, AddressActivity::class.java)
                            if(propertyList[position].fieldName.equals("primary_address")){
                                addrIntent.putExtra("addressType",1000)
                                addrIntent.putExtra("userAddress",propertyList[position].fieldValue)
                                mContext.startActivityForResult(addrIntent,1100)
                                mContext.overridePendingTransition(R.anim.activity_in,R.anim.activity_out)
                            }else{
                                addrIntent.putExtra("addressType",1001)
                                addrIntent.putExtra("userAddress",propertyList[position].fieldValue)
                                mContext.startActivityForResult(addrIntent,1100)
                                mContext.overridePendingTransition(R.anim.activity_in,R.anim.activity_out)
                            }

                        })
                    }
                    // Only afterTextChanged does any work; it passes the fieldType captured at
                    // bind time and this position to editTextChangedListener for checking and
                    // saving.
                    val watcher = object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                        }
                        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        }
                        override fun afterTextChanged(s: Editable) {
                            editTextChangedListener(fieldType,s.toString(), itemChild, position)
                        }
                    }
                    // Kept on the holder so the next bind of this view can detach it before
                    // attaching its own.
                    itemChild.textWatcher = watcher
                    itemChild.editTextValue.addTextChangedListener(watcher)
                }
            }
            // Runs after the type setup, so in the customString section or on an address row it
            // overrides the inputType; for example, a number field in that section ends up with a
            // multi-line text keyboard.
            if (section.equals(mContext.resources.getString(R.string.customString))||(propertyList[position].fieldName.equals("primary_address")||propertyList[position].fieldName.equals("emergency_address"))) {
                itemChild.editTextValue.inputType = InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_FLAG_MULTI_LINE
                itemChild.editTextValue.setHorizontallyScrolling(false)
            }
        }
    }

    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder {
        return HeaderViewHolder(view)
    }

    /**
     * The header is hidden for the section named "All"; any other section shows its name as the
     * title.
     */
    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
        val headerHolder = holder as HeaderViewHolder
        if (section.equals("All")) {
            headerHolder.profileHeader.visibility = View.GONE
        } else {
            headerHolder.profileHeader.text = section
        }
    }

    /**
     * Shows each option's optionValue as a list item but stores its optionId; for example, picking
     * an option with id "3" and value "Other" shows "Other" in the field while the row and
     * postFields get "3". The row must carry fieldOptions and a fieldName.
     */
    private fun setListData(item: EditText, hintTextView: TextView, position: Int) {
        val optionsList: ArrayList<Options> = propertyList[position].fieldOptions!!
        val filedName: String = propertyList[position].fieldName!!
        val items: Array<CharSequence?> = arrayOfNulls(optionsList.size)
        for (i in optionsList.indices) {
            items[i] = optionsList[i].optionValue
        }
        val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(mContext)
        dialogBuilder.setItems(items) { dialog, which ->
            item.setText(items[which])
            hintTextView.visibility = View.VISIBLE
            propertyList[position].fieldValue = optionsList[which].optionId
            postFields[filedName] = optionsList[which].optionId!!
            viewModel.postFields(postFields)
        }
        val dialog: AlertDialog = dialogBuilder.create()
        // The dialog is shown only after it has been created with a window and is not already
        // showing.
        if (dialog != null && dialog.window != null) {
            if (!dialog.isShowing) {
                dialog.show()
            }
        }
    }

    /**
     * Looks up the row views once per holder. defaultFilters keeps the layout's own filters so
     * per-type filters can be undone, and textWatcher keeps the currently attached watcher so it
     * can be removed on rebind.
     */
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkBoxTitle: TextView = itemView.findViewById(R.id.checkBoxTitle)
        val checkBoxView: SmoothCheckBox = itemView.findViewById(R.id.checkBoxView)
        val line: View = itemView.findViewById(R.id.line)
        val editTextValue: EditText = itemView.findViewById(R.id.editTextValue)
        val defaultFilters: Array<InputFilter> = editTextValue.filters
        val hintTextView: TextView = itemView.findViewById(R.id.hintTextView)
        val textLayout: LinearLayout =itemView.findViewById(R.id.textLayout)
        val editTextErrorTextview: TextView = itemView.findViewById(R.id.editTextErrorTextview)
        var textWatcher: TextWatcher? = null
    }

    /**
     * Holds the title view that onBindHeaderViewHolder fills or hides.
     */
    inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val profileHeader: TextView = view.findViewById(R.id.profileHeader)
    }
    /**
     * Applies the result of the address screen to this section. addressType 1000 updates the
     * primary_address row and also writes country, state and city into postFields; any other
     * value, including null, updates only emergency_address. An empty or null address leaves the
     * row's value as it was, but the map is still posted.
     */
    override fun updatePlace(address:String?, addressType: Int?,
        countryShortName:String?,stateShortName:String?,city:String?){
        LogEx.d(TAG, address)
        LogEx.d(TAG, addressType.toString())
        LogEx.d(TAG, countryShortName)
        LogEx.d(TAG, stateShortName)
        LogEx.d(TAG, city)
 // Every row whose fieldName matches is updated and posts the map, so the loop does nothing when
 // this section has no such row.
 if(addressType!=null&&addressType==1000) {
     for (i in propertyList.indices) {
         if (propertyList[i].fieldName.equals("primary_address")) {
             LogEx.d(TAG, propertyList[i].fieldName)
             if (address != null && address.length > 0) {
                 propertyList[i].fieldValue = address
                 postFields[propertyList[i].fieldName!!] = address
             }
             postFields["country"] = countryShortName.toString()
             postFields["state"] = stateShortName.toString()
             postFields["city"] = city.toString()
             viewModel.postFields(postFields)
         }
     }
 }else{
     for (i in propertyList.indices){
         if(propertyList[i].fieldName.equals("emergency_address")){
             LogEx.d(TAG, propertyList[i].fieldName)
             if (address != null&&address.length>0) {
                 propertyList[i].fieldValue = address
                 postFields[propertyList[i].fieldName!!] = address
             }
             viewModel.postFields(postFields)
         }
     }
 }
    }

    /**
     * Runs on every text change of a typed row. It toggles the floating hint, checks email, phone
     * and name rules only to show or hide the error text and colour the underline, and in every
     * branch still saves the text to the row and postFields and posts the map, so invalid text is
     * saved as well.
     */
    fun editTextChangedListener(fieldType:String?,changeText: String, itemChild: ItemViewHolder, position: Int) {
        LogEx.d(TAG, changeText)
        if (changeText.length > 0) {
            itemChild.hintTextView.visibility = View.VISIBLE
        } else {
            itemChild.hintTextView.visibility = View.GONE
        }
        // Email format is checked with the platform EMAIL_ADDRESS pattern on each keystroke, so
        // the error shows while an address is only partly typed.
        if (fieldType.equals("email")) {
            if (!android.util.Patterns.EMAIL_ADDRESS.matcher(changeText).matches())  {
                itemChild.editTextErrorTextview.visibility = View.VISIBLE
                itemChild.editTextErrorTextview.setText(mContext.getResources()!!.getString(R.string.emailIsInvalid))
                itemChild.line.setBackgroundColor(Color.parseColor("#f76744"))
                propertyList[position].fieldValue = changeText
                postFields[propertyList[position].fieldName!!] = changeText
                viewModel.postFields(postFields)
            } else{
                itemChild.editTextErrorTextview.visibility = View.GONE
                itemChild.line.setBackgroundColor(ContextCompat.getColor(mContext, R.color.grey16))
                propertyList[position].fieldValue = changeText
                postFields[propertyList[position].fieldName!!] = changeText
                viewModel.postFields(postFields)
            }
        } else if (fieldType.equals("phone")) {
            // Length counts every kept character, including '+', '-', brackets and spaces, so "+1
            // 234 5" has 8 characters and passes while "1234" shows the error.
            if (changeText.length<7) {
                itemChild.editTextErrorTextview.visibility = View.VISIBLE
                itemChild.editTextErrorTextview.setText(mContext.getResources()!!.getString(R.string.phoneNumberMinimumSevenDigits))
                itemChild.line.setBackgroundColor(Color.parseColor("#f76744"))
                propertyList[position].fieldValue = changeText
                postFields[propertyList[position].fieldName!!] = changeText
                viewModel.postFields(postFields)
            } else{
                itemChild.editTextErrorTextview.visibility = View.GONE
                itemChild.line.setBackgroundColor(ContextCompat.getColor(mContext, R.color.grey16))
                propertyList[position].fieldValue = changeText
                postFields[propertyList[position].fieldName!!] = changeText
                viewModel.postFields(postFields)
            }
        } else {
            // Other types are saved only when the row has a fieldName; rows without one just get
            // the hint update above.
            if(propertyList[position].fieldName != null)
                if (propertyList[position].fieldName.equals("firstname")) {
                    // Names shorter than 2 characters show the error; in both cases the text is
                    // saved and upDateFirstLastName copies it into preferences.
                    if (changeText.length<2) {
                        itemChild.editTextErrorTextview.visibility = View.VISIBLE
                        itemChild.editTextErrorTextview.setText(mContext.getResources()!!.getString(R.string.firstNameErrorMsg))
                        itemChild.line.setBackgroundColor(Color.parseColor("#f76744"))
                        propertyList[position].fieldValue = changeText
                        postFields[propertyList[position].fieldName!!] = changeText
                        viewModel.postFields(postFields)
                        upDateFirstLastName()
                    } else{
                        itemChild.editTextErrorTextview.visibility = View.GONE
                        itemChild.line.setBackgroundColor(ContextCompat.getColor(mContext, R.color.grey16))
                        propertyList[position].fieldValue = changeText
                        postFields[propertyList[position].fieldName!!] = changeText
                        viewModel.postFields(postFields)
                        upDateFirstLastName()
                    }
                } else if (propertyList[position].fieldName.equals("lastname")) {
                    if (changeText.length<2) {
                        itemChild.editTextErrorTextview.visibility = View.VISIBLE
                        itemChild.editTextErrorTextview.setText(mContext.getResources()!!.getString(R.string.lastNameErrorMsg))
                        itemChild.line.setBackgroundColor(Color.parseColor("#f76744"))
                        propertyList[position].fieldValue = changeText
                        postFields[propertyList[position].fieldName!!] = changeText
                        viewModel.postFields(postFields)
                        upDateFirstLastName()
                    } else{
                        itemChild.editTextErrorTextview.visibility = View.GONE
                        itemChild.line.setBackgroundColor(ContextCompat.getColor(mContext, R.color.grey16))
                        propertyList[position].fieldValue = changeText
                        postFields[propertyList[position].fieldName!!] = changeText
                        viewModel.postFields(postFields)
                        upDateFirstLastName()
                    }
                }else {
                    propertyList[position].fieldValue = changeText
                    postFields[propertyList[position].fieldName!!] = changeText
                    viewModel.postFields(postFields)

                }
        }
    }

    /**
     * Copies the current name rows of this section into the firstName, lastName and fullName
     * preferences through PreferenceHelper.set. Each row keeps the other half from what
     * preferences already hold, and fullName joins the two with one space; for example, rows "Ann"
     * and "Lee" give "Ann Lee". When both rows are in the list, the later one in list order reads
     * the value the earlier one just wrote.
     */
    private fun upDateFirstLastName() {
        val prefs = defaultPrefs(
            OFSApplication.getContext()
        )
        for (i in propertyList.indices){
            if(propertyList[i].fieldName.equals("firstname")){
                val lastName: String? = prefs.getString("lastName", null)
                set(
                    prefs,
                    "firstName",
                    propertyList[i].fieldValue
                )
                set(
                    prefs,
                    "lastName",
                    lastName
                )
                set(
                    prefs,
                    "fullName",
                    propertyList[i].fieldValue+" "+lastName
                )
            }
            if(propertyList[i].fieldName.equals("lastname")){
                val firstName: String? = prefs.getString("firstName", null)
                set(
                    prefs,
                    "firstName",
                    firstName
                )
                set(
                    prefs,
                    "lastName",
                    propertyList[i].fieldValue
                )
                set(
                    prefs,
                    "fullName",
                    firstName+" "+propertyList[i].fieldValue
                )
            }
        }
    }
    /**
     * Tag passed to LogEx for every debug line in this adapter.
     */
    companion object {
        const val TAG = "EditProfileAdapter"
    }
    /**
     * Keeps letters, '-', apostrophes and space characters and drops everything else, digits
     * included; for example, pasting "Ann-Marie 2" keeps the first 10 of its 11 characters and
     * inserts "Ann-Marie ". Returning null tells the platform to accept the source unchanged.
     */
    class AlphaNumericInputFilter : InputFilter {
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int,
                            dend: Int): CharSequence? {
            // only keep letters, hyphens, apostrophes and spaces
            val builder = StringBuilder()
            for (i in start until end) {
                val c = source[i]
                if (Character.isLetter(c) || c == '-'||c == '\''||Character.isSpaceChar(c)) {
                    builder.append(c)
                }
            }
            // if all characters are valid, return null, otherwise only return the filtered characters
            val allCharactersValid = builder.length == end - start
            return if (allCharactersValid) null else builder.toString()
        }
    }

    /**
     * Keeps only ASCII digits, '+', '-', brackets and space characters; for example, "+44 (0) 12x"
     * becomes "+44 (0) 12", and input with nothing to drop returns null so it is accepted as
     * typed.
     */
    class PhoneInputFilter : InputFilter {
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int,
                            dend: Int): CharSequence? {
            // only keep digits, '+', '-', parentheses and spaces
            val builder = StringBuilder()
            for (i in start until end) {
                val c = source[i]
                if (c =='0'||c == '1'||c == '2'||c == '3'||c == '4'||c == '5'||c == '6'||c == '7'||c == '8'||c == '9'||c == '+'||c == '-'||c == '('||c == ')'||Character.isSpaceChar(c)) {
                    builder.append(c)
                }
            }
            // if all characters are valid, return null, otherwise only return the filtered characters
            val allCharactersValid = builder.length == end - start
            return if (allCharactersValid) null else builder.toString()
        }
    }
}
