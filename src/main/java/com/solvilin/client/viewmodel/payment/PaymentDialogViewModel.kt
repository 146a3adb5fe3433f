/*
 * Exposes one observable Boolean for a payment dialog: callers pass a promo code to the validation
 * method and observe the read-only LiveData for the result.
 */
package com.solvilin.client.viewmodel.payment

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class PaymentDialogViewModel(application: Application):AndroidViewModel(application) {
    companion object{
        const val TAG = "PaymentDialogViewModel"
    }


    private val _validatePromoCode: MutableLiveData<Boolean> = MutableLiveData()
    val onValidationPromoCode: LiveData<Boolean> = _validatePromoCode

    /**
     * Sets the flag with setValue, so it must run on the main thread; an empty string gives false
     * and any other string gives true.
     */
    fun validDatePromoCode(promoCode: String) {
        if (promoCode.isNotEmpty()) {
            this._validatePromoCode.value = true
        }else {
            this._validatePromoCode.value = false
        }
    }

}
