package com.solvilin.client.viewmodel.more

import android.app.Application
import androidx.lifecycle.LiveData
import com.solvilin.client.viewmodel.start.CreateNewPassViewModel

/**
 * Changes the password of the logged-in user: the same call as a new password after a reset,
 * with the old password filled in (the server checks it)
 */
class ChangePassViewModel(application: Application) : CreateNewPassViewModel(application) {

    val changePasswordInfoLiveData: LiveData<String> get() = createNewPasswordInfoLiveData

    fun changePassword(oldPassword: String, newPassword: String, confirmPassword: String) =
        createNewPassword(oldPassword, confirmPassword, newPassword)

    fun validateButton(oldPassword: String, newPassword: String, confirmPassword: String) {
        validateButton(newPassword, confirmPassword)
        if (oldPassword.isEmpty()) _validateButton.value = false
    }
}
