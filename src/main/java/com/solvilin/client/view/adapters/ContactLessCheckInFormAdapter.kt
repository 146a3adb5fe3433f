/*
 * Binds each form question either to a number field or to yes/no buttons. Every answer goes
 * through answer(), which writes the value and check-in flag onto the question, updates the shared
 * postFields map, and hands both to the view model to re-validate the whole form. The view model
 * is also validated once at creation, so answers that are already filled in count before any edit.
 * Number rows get a fresh text watcher on every bind, and the holder keeps it so it can be removed
 * at the next bind.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.R
import com.solvilin.client.data.response.ContactLessFormInfo
import com.solvilin.client.databinding.ContactlessCheckinFormItemBinding
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setOutlinedButton
import com.solvilin.client.viewmodel.home.ContactLessCheckInViewModel

/**
 * The questions of the contactless check-in form: a number to type in, or a yes/no choice.
 * Each answer goes into postFields (field ID -> value) and says whether it allows the check-in
 * (a number up to the field's checkinValue, an option with checkinAllowed); an empty answer is refused.
 */
class ContactLessCheckInFormAdapter(
    private val formList: ArrayList<ContactLessFormInfo>,
    private val activity: Activity,
    private val postFields: HashMap<String, String>,
    private val viewModel: ContactLessCheckInViewModel
) : RecyclerView.Adapter<ContactLessCheckInFormAdapter.ViewHolder>() {

    init {
        // Validates the form as it arrives, before any answer is changed.
        viewModel.validateForm(formList)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ContactlessCheckinFormItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = formList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = formList[position]
        val row = holder.row
        row.questionTitle.text = item.fieldLabel
        // The error is hidden on each bind and only shown again by the watcher after an edit.
        row.editTextErrorTextview.visibility = View.GONE
        // A recycled row still carries the watcher of the question it showed before. It must be
        // removed before setText, or that watcher would record this text as the other question's
        // answer.
        row.editTextValue.removeTextChangedListener(holder.watcher)
        if (item.fieldType == ContactFormFieldType.Number.fieldType) {
            row.textLayout.visibility = View.VISIBLE
            row.buttonLayout.visibility = View.GONE
            row.editTextValue.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            // Set before the new watcher is added, so showing a saved value does not count as
            // answering.
            row.editTextValue.setText(item.fieldValue)
            // A new watcher for each bind, tied to this question; the holder keeps it so the next
            // bind can detach it.
            holder.watcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    val value = s.toString().trim()
                    // The required-field error shows only for empty input; the text is set either
                    // way.
                    row.editTextErrorTextview.visibility = if (value.isEmpty()) View.VISIBLE else View.GONE
                    row.editTextErrorTextview.text = activity.resources.getString(R.string.errorContactLessFieldRequired)
                    val number = value.toDoubleOrNull()
                    // Text that is not a number is recorded as no answer. Example: with
                    // checkinValue 37.5, "37.2" allows check-in, "38" is stored but refuses it,
                    // and "abc" removes the answer.
                    answer(item, if (number == null) "" else value, number != null && number <= item.checkinValue)
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            }
            row.editTextValue.addTextChangedListener(holder.watcher)
        } else {
            // Yes/no rows keep no watcher, since the watcher was removed above.
            row.textLayout.visibility = View.GONE
            row.buttonLayout.visibility = View.VISIBLE
            styleButtons(row, item)
            // Each tap records its choice and then restyles both buttons.
            row.btnYes.setOnClickListener { choose(row, item, ContactFormButtonType.Yes) }
            row.btnNo.setOnClickListener { choose(row, item, ContactFormButtonType.No) }
        }
    }

    private fun choose(row: ContactlessCheckinFormItemBinding, item: ContactLessFormInfo, button: ContactFormButtonType) {
        // The option whose label matches the button type ignoring case; e.g. a label "YES" matches
        // Yes.
        val option = item.fieldOptions.firstOrNull { it.optionLabel.equals(button.buttonType, true) }
        // With no matching option, the button type itself is stored and counts as allowing
        // check-in.
        answer(item, option?.optionID ?: button.buttonType, option?.checkinAllowed ?: true)
        styleButtons(row, item)
    }

    private fun styleButtons(row: ContactlessCheckinFormItemBinding, item: ContactLessFormInfo) {
        listOf(row.btnYes to ContactFormButtonType.Yes, row.btnNo to ContactFormButtonType.No).forEach { (button: Button, type) ->
            val option = item.fieldOptions.firstOrNull { it.optionLabel.equals(type.buttonType, true) }
            // A button shows as chosen only when the stored answer equals its option ID (or its
            // type when there is no option); an empty answer marks neither.
            val chosen = item.fieldValue.isNotEmpty() && item.fieldValue == (option?.optionID ?: type.buttonType)
            if (chosen) activity.setContainedButton(button) else activity.setOutlinedButton(button)
        }
    }

    /**
     * The single path for every answer. It keeps the question, postFields and the view model's
     * state in step.
     */
    private fun answer(item: ContactLessFormInfo, value: String, isCheckIn: Boolean) {
        item.fieldValue = value
        // An empty answer never allows check-in, whatever the caller passed.
        item.isCheckIn = value.isNotEmpty() && isCheckIn
        // Empty answers are removed from the map, not stored as empty strings, so the map only
        // holds given answers.
        if (value.isEmpty()) postFields.remove(item.fieldID) else postFields[item.fieldID] = value
        viewModel.postFields(postFields)
        // Re-validates all questions, so one answer can change whether the whole form allows
        // check-in.
        viewModel.validateForm(formList)
    }

    class ViewHolder(val row: ContactlessCheckinFormItemBinding) : RecyclerView.ViewHolder(row.root) {
        /**
         * Null until a number row is first bound.
         */
        var watcher: TextWatcher? = null
    }
}
