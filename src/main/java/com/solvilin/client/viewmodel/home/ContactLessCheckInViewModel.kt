/*
 * Drives the contactless check-in screen: it loads the site's form and policies, tracks whether
 * both are complete, and posts the answers. The screen reports its current lists through
 * validateForm and validatePolicies, which feed combinedValues for the submit button. Answers are
 * handed over with postFields before postContactLessCheckIn, which sends a copy with siteID and
 * clientID added. getContactLessCheckIn clears both validity flags when its request starts, so a
 * reload needs fresh validation.
 */
package com.solvilin.client.viewmodel.home

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.network.PostRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.ContactLessCheckInInfo
import com.solvilin.client.data.response.ContactLessCheckInPostInfo
import com.solvilin.client.data.response.ContactLessFormInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.PoliciesInfo
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.viewmodel.ApiViewModel

/**
 * Contactless check-in at a site: the form and policies the site asks for, whether they are all answered,
 * and the check-in itself.
 */
class ContactLessCheckInViewModel(application: Application) : ApiViewModel(application) {

    companion object {
        const val TAG = "ContactLessCheckInViewModel"
    }

    private val getRepository: GetRepository = RepositoryProvider.provideGetRepository(application)
    private val postRepository: PostRepository = RepositoryProvider.providePostRepository(application)

    private val _contactLessCheckIn = MutableLiveData<ContactLessCheckInInfo?>()
    val contactLessCheckInLiveData: LiveData<ContactLessCheckInInfo?> = _contactLessCheckIn

    private val _contactLessCheckInPost = MutableLiveData<ContactLessCheckInPostInfo?>()
    val contactLessCheckInPostLiveData: LiveData<ContactLessCheckInPostInfo?> = _contactLessCheckInPost

    private val formValid = MutableLiveData(false)
    private val policiesValid = MutableLiveData(false)

    /** true once every form field has an answer and every policy is accepted */
    val combinedValues = MediatorLiveData<Boolean>().apply {
        // One observer serves both sources and reads both current values, so a change to either
        // recomputes the result. For example, form true and policies false gives false.
        // MediatorLiveData listens to its sources only while it has an active observer.
        val update = Observer<Boolean> { value = formValid.value == true && policiesValid.value == true }
        addSource(formValid, update)
        addSource(policiesValid, update)
    }

    /**
     * Holds the last map given to postFields. It starts empty, so posting before postFields sends
     * only siteID and clientID.
     */
    private var fields: HashMap<String, String> = hashMapOf()

    fun validateForm(form: List<ContactLessFormInfo>) {
        // all is true on an empty list, so a site with no form fields counts as a complete form.
        formValid.value = form.all { it.fieldValue.isNotEmpty() }
    }

    /**
     * As with the form, an empty policy list counts as all accepted.
     */
    fun validatePolicies(policies: List<PoliciesInfo>) {
        policiesValid.value = policies.all { it.policyChecked }
    }

    fun postFields(fields: HashMap<String, String>) {
        this.fields = fields
    }

    fun getContactLessCheckIn(siteID: String, apiVersion: String) {
        val clientID = PreferenceHelper.defaultPrefs(getApplication()).getString("clientID", null) ?: ""
        request({
            // a new load starts unanswered (only when a request goes out)
            formValid.value = false
            policiesValid.value = false
            getRepository.getContactLessCheckIn(siteID, clientID, apiVersion)
        }, NetworkErrorType.NoInternetLayout) { _contactLessCheckIn.value = it.data }
    }

    fun postContactLessCheckIn(siteID: String) {
        val answers = HashMap(fields)
        // These keys are written after the copy, so they override same-named form entries, and the
        // stored fields map stays unchanged for a retry.
        answers["siteID"] = siteID
        answers["clientID"] = PreferenceHelper.defaultPrefs(getApplication()).getString("clientID", null) ?: ""
        request({ postRepository.postContactLessCheckIn(answers) }) { _contactLessCheckInPost.value = it.data }
    }
}
