/*
 * Submits a password change through the post repository and publishes the server's reply text.
 * Meanwhile, three checks run on the typed fields and drive separate error, valid and button
 * flags. Each check call sets exactly one of its two flags and leaves the other as it was, so
 * observers react to each new value rather than reading the pair together.
 */
package com.solvilin.client.viewmodel.start

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.data.network.CreateNewPasswordRequest
import com.solvilin.client.data.network.PostRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.viewmodel.ApiViewModel

/**
 * Sets a new password (after a forced reset, old password empty) and checks the fields as they are typed:
 * at least 8 characters, and the confirmation equal to the new password
 */
open class CreateNewPassViewModel(application: Application) : ApiViewModel(application) {

    private val repository: PostRepository = RepositoryProvider.providePostRepository(application)

    private val createNewPasswordInfo = MutableLiveData<String>()
    val createNewPasswordInfoLiveData: LiveData<String> = createNewPasswordInfo

    private val _validateNewPasswordError = MutableLiveData<Boolean>()
    val onValidateNewPasswordError: LiveData<Boolean> = _validateNewPasswordError

    private val _validateNewPassword = MutableLiveData<Boolean>()
    val onValidateNewPassword: LiveData<Boolean> = _validateNewPassword

    private val _validateConfirmNewPasswordError = MutableLiveData<Boolean>()
    val onValidateConfirmNewPasswordError: LiveData<Boolean> = _validateConfirmNewPasswordError

    private val _validateConfirmNewPassword = MutableLiveData<Boolean>()
    val onValidateConfirmNewPassword: LiveData<Boolean> = _validateConfirmNewPassword

    /**
     * It is protected in an open class, so a subclass can set the button state directly.
     */
    protected val _validateButton = MutableLiveData<Boolean>()
    val onValidateButton: LiveData<Boolean> = _validateButton

    fun createNewPassword(oldPassword: String, confirmPassword: String, newPassword: String) =
        request({ repository.createNewPassword(CreateNewPasswordRequest(oldPassword, confirmPassword, newPassword)) }) {
            // The reply's data is published if present, otherwise its message, otherwise an empty
            // string.
            createNewPasswordInfo.value = it.data ?: it.message ?: ""
        }

    fun validateNewPassword(newPassword: String) {
        // A length from 1 to 7 sets the error flag to true; an empty field sets it to false
        // without marking the field valid; 8 or more sets the valid flag. For example, "abc" gives
        // error true, "" gives error false, and "abcdefgh" gives valid true.
        if (newPassword.length in 1..7) _validateNewPasswordError.value = true
        else if (newPassword.isEmpty()) _validateNewPasswordError.value = false
        else _validateNewPassword.value = true
    }

    fun validateConfirmNewPassword(newPassword: String, confirmNewPassword: String) {
        // A mismatch is judged only when both fields hold text. If either is empty, the valid flag
        // is set to true instead, so an empty field never counts as a mismatch.
        if (confirmNewPassword.isNotEmpty() && newPassword.isNotEmpty())
            _validateConfirmNewPasswordError.value = newPassword != confirmNewPassword
        else _validateConfirmNewPassword.value = true
    }

    fun validateButton(newPassword: String, confirmNewPassword: String) {
        // Both rules must hold at once: "abcdefgh" typed twice enables the button, while "abcdefg"
        // twice, or a differing confirmation, disables it.
        _validateButton.value = newPassword.length >= 8 && newPassword == confirmNewPassword
    }
}
