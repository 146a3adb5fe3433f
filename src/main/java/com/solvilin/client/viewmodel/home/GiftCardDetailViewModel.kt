/*
 * Validates gift card form input field by field and as a whole, publishing each result as LiveData
 * for the view to observe. The Boolean results are true when the field should be flagged, for
 * example an empty recipient name. Recipient email and delivery date instead use 0 for empty, 1
 * for invalid and 2 for valid. Date checks go through isValidFormat, which accepts only the
 * current date or later. validateButton re-checks the whole property map on its own and publishes
 * whether the form may be submitted.
 */
package com.solvilin.client.viewmodel.home

import android.app.Application
import android.util.Patterns
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.extensions.getCurrentDate
import com.solvilin.client.extensions.getDate
import com.solvilin.client.extensions.isDateValid
import com.solvilin.client.view.fragment.GiftCardConstants
import java.text.ParseException
import java.util.HashMap

class GiftCardDetailViewModel(application: Application) : AndroidViewModel(application) {

    private val _onValidateSenderEmail: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val onValidateSenderEmail: LiveData<Boolean>
        get() = _onValidateSenderEmail

    private val _onValidateRecipientName: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val onValidateRecipientName: LiveData<Boolean>
        get() = _onValidateRecipientName

    private val _onValidateRecipientEmail: MutableLiveData<Int> = MutableLiveData<Int>()
    val onValidateRecipientEmail: LiveData<Int>
        get() = _onValidateRecipientEmail

    private val _onValidateDeliveryDate: MutableLiveData<Int> = MutableLiveData<Int>()
    val onValidateDeliveryDate: LiveData<Int>
        get() = _onValidateDeliveryDate

    private val _onValidatePersonalMessage: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val onValidatePersonalMessage: LiveData<Boolean>
        get() = _onValidatePersonalMessage

    private val _validateButton: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val validateButton: LiveData<Boolean>
        get() = _validateButton

    /**
     * A blank sender email is not flagged here: false results both for a valid address and for an
     * empty string, so only non-empty malformed input gives true.
     */
    fun validateSenderEmailValidOrNot(senderEmail: String) {
        if (Patterns.EMAIL_ADDRESS.matcher(senderEmail).matches()) {
            _onValidateSenderEmail.value = false
        } else {
            _onValidateSenderEmail.value = senderEmail.isNotEmpty()
        }
    }

    fun validateRecipientNameValidOrNot(recipientName: String) {
        _onValidateRecipientName.value = recipientName.isEmpty()
    }

    /**
     * Example: an empty string gives 0, text that fails Patterns.EMAIL_ADDRESS, such as one
     * without an at sign, gives 1, and a well-formed address gives 2.
     */
    fun validateRecipientEmailValidOrNot(recipientEmail: String) {
        if (recipientEmail.isEmpty())
        {
            _onValidateRecipientEmail.value = 0
        }
        else if (Patterns.EMAIL_ADDRESS.matcher(recipientEmail).matches())
        {
            _onValidateRecipientEmail.value = 2
        }
        else
        {
            _onValidateRecipientEmail.value = 1
        }
    }

    /**
     * A null format makes isValidFormat return false, so any non-empty date then gets code 1.
     */
    fun validateDateFormat(format: String?, deliveryDate: String)
    {
        if (deliveryDate.isEmpty())
        {
            _onValidateDeliveryDate.value = 0
        }
        else if (isValidFormat(format = format, value = deliveryDate))
        {
            _onValidateDeliveryDate.value = 2
        }
        else
        {
            _onValidateDeliveryDate.value = 1
        }
    }

    fun validatePersonalMessageValidOrNot(personalMessage: String) {
        _onValidatePersonalMessage.value = personalMessage.isEmpty()
    }

    fun isValidFormat(format: String?, value: String): Boolean
    {
        try
        {
            // A value under 10 characters, or one failing isDateValid for the format, is rejected
            // before any date is built. Only ParseException is caught here, and it also yields
            // false.
            if (format != null && value.length >= 10 && isDateValid(value, format))
            {
                val date = getCurrentDate(format)!!
                val date2 = getDate(value, format)
                // Accepts a delivery date equal to the current date or after it; earlier dates
                // fall through to false.
                return date == date2 || date2.compareTo(date) > 0
            }
          } catch (e : ParseException)
            {
                e.printStackTrace()
                return false
            }

        return false
    }

    /**
     * Walks every key and stops at the first failing value. That sets false and leaves the method
     * through a non-local return from the inline forEach, while null values are skipped.
     */
    fun validateButton(giftProperties: HashMap<String, String>)
    {
        giftProperties.keys.forEach {
            when (it)
            {
                GiftCardConstants.SenderEmail.value -> {
                    giftProperties[it]?.let {
                        if (it.isEmpty())
                        {
                            _validateButton.value = false
                            return
                        }
                        else if (!Patterns.EMAIL_ADDRESS.matcher(it).matches())
                        {
                            _validateButton.value = false
                            return
                        }
                    }

                }
                GiftCardConstants.RecipientEmail.value -> {
                    giftProperties[it]?.let {
                        if (it.isEmpty())
                        {
                            _validateButton.value = false
                            return
                        }
                        else if (!Patterns.EMAIL_ADDRESS.matcher(it).matches())
                        {
                            _validateButton.value = false
                            return
                        }
                    }
                }
                GiftCardConstants.DeliveryDate.value -> {
                    giftProperties[it]?.let {
                        if (it.isEmpty())
                        {
                            _validateButton.value = false
                            return
                        }
                        else if (it.length < 10)
                        {
                            _validateButton.value = false
                            return
                        }
                    }
                }
                else -> {
                    // Any other key only needs a non-empty value.
                    giftProperties[it]?.let {
                        if (it.isEmpty())
                        {
                            _validateButton.value = false
                            return
                        }
                    }
                }
            }
        }

        // Reached only when no value failed, so an empty map also enables the button.
        _validateButton.value = true
    }

    companion object {
        const val TAG: String = "GiftCardDetailViewModel"
    }
}
