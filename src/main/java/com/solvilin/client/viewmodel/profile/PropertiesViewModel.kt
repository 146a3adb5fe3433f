/*
 * Loads and submits a site's client properties for the sign-up and profile screens.
 * getPrimaryInfoSignUpData fetches the sign-up primary fields and policies. getProperties fetches
 * the profile fields, stamps each with its section and position, and publishes section names,
 * fields and an empty answer map. The screen records changes through postFields, checks them with
 * validateButton and sends them with updateProperties; uploadProfileImage sends a new picture
 * separately. Site and client IDs are read from preferences at call time.
 */
package com.solvilin.client.viewmodel.profile

import android.app.Application
import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.R
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.network.PostRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.PropertiesValue
import com.solvilin.client.data.response.SignUpDataInfo
import com.solvilin.client.data.response.UpdateProfileImageInfo
import com.solvilin.client.data.response.UpdatePropertiesInfo
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.viewmodel.ApiViewModel
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/**
 * The site's client properties: the primary fields of sign-up, and the profile fields shown
 * when editing the profile (`editProfile`: all fields, in sections) or when the server still
 * needs some (`customProperty` after log-in, `signUp` after sign-up: the required ones, in one list).
 * The fields the user changes are collected as name -> value and sent back with updateProperties.
 */
class PropertiesViewModel(application: Application) : ApiViewModel(application) {

    private val getRepository: GetRepository = RepositoryProvider.provideGetRepository(application)
    private val postRepository: PostRepository = RepositoryProvider.providePostRepository(application)
    /**
     * The preferences are opened once per view model; the IDs themselves are read from them on
     * each call through siteID and clientID.
     */
    private val prefs = PreferenceHelper.defaultPrefs(application)

    private val signUpData = MutableLiveData<SignUpDataInfo?>()
    val signUpLiveData: LiveData<SignUpDataInfo?> = signUpData

    private val profileData = MutableLiveData<ArrayList<PropertiesValue>>()
    fun getProfileLiveData(): LiveData<ArrayList<PropertiesValue>> = profileData

    private val sectionData = MutableLiveData<ArrayList<String>>()
    fun getSectionLiveData(): LiveData<ArrayList<String>> = sectionData

    private val updatePropertiesInfo = MutableLiveData<UpdatePropertiesInfo>()
    fun getUpdatePropertiesInfoLiveData(): LiveData<UpdatePropertiesInfo> = updatePropertiesInfo

    private val updateProfileImage = MutableLiveData<UpdateProfileImageInfo>()
    fun getUpdateProfileImageLiveData(): LiveData<UpdateProfileImageInfo> = updateProfileImage

    private val postFieldsHashMap = MutableLiveData<HashMap<String, String>>()
    fun getPostFieldsHashMap(): LiveData<HashMap<String, String>> = postFieldsHashMap

    private val validateButton = MutableLiveData<Boolean>()
    fun getValidateButton(): LiveData<Boolean> = validateButton

    private fun siteID() = prefs.getString("recentSiteID", null) ?: ""
    private fun clientID() = prefs.getString("clientID", null) ?: ""

    /**
     * The first argument is always "1" here. Only the two lists of the reply are kept, and either
     * may be null.
     */
    fun getPrimaryInfoSignUpData() = request(
        { getRepository.getPrimaryInfoSignUpData("1", siteID()) }, NetworkErrorType.NoInternetLayout
    ) { signUpData.value = SignUpDataInfo(it.data?.primaryInfo, it.data?.policies) }

    fun getProperties(screenType: String) {
        // Any screenType other than "editProfile" takes the required-fields path, which passes the
        // two flags as "0","1" instead of "1","0".
        val editProfile = screenType == "editProfile"
        request(
            { getRepository.getProperties(if (editProfile) "1" else "0", if (editProfile) "0" else "1", siteID(), clientID()) },
            NetworkErrorType.NoInternetLayout
        ) { response ->
            val info = response.data
            // A returned profile image value is saved to preferences as profileImage; a null one
            // leaves the stored value alone.
            info?.profileImage?.let { prefs["profileImage"] = it }
            val res = getApplication<Application>().resources
            // Editing gets four named groups. Other screens get one group labelled All, which
            // joins every non-null list in the same order.
            val groups = if (editProfile) listOf(
                res.getString(R.string.primaryInfoSection) to info?.primaryInfo,
                res.getString(R.string.secondaryInfoSection) to info?.secondaryInfo,
                res.getString(R.string.emergencyInfoSection) to info?.emergencyInfo,
                res.getString(R.string.customString) to info?.additionalProperties
            ) else listOf("All" to listOfNotNull(info?.primaryInfo, info?.secondaryInfo, info?.emergencyInfo, info?.additionalProperties).flatten())
            val sections = ArrayList<String>()
            val fields = ArrayList<PropertiesValue>()
            groups.forEach { (section, list) ->
                if (!list.isNullOrEmpty()) sections.add(section)
                // fieldIndex is the field's position in the combined list, taken before the field
                // is added. The objects from the reply are changed in place.
                list?.forEach { fields.add(it.apply { fieldSection = section; fieldIndex = fields.size }) }
            }
            // Sections are published before fields, so an observer of both sees the headers first.
            sectionData.value = sections
            profileData.value = fields
            // A fresh empty map on each load drops answers gathered for the previous field list.
            postFieldsHashMap.value = HashMap()
        }
    }

    fun updateProperties(screenType: String, postFields: HashMap<String, String>) {
        // The map is copied so the added keys do not change the caller's map; clientID and siteID
        // overwrite same-named entries.
        val fields = HashMap(postFields)
        fields["clientID"] = clientID()
        fields["siteID"] = siteID()
        request({ postRepository.updateProperties(fields) }) { response ->
            response.data?.let { updatePropertiesInfo.value = it }
        }
    }

    fun uploadProfileImage(file: File) {
        val body = MultipartBody.Part.createFormData("image", file.name, RequestBody.create(MediaType.parse("image/*"), file))
        val clientID = RequestBody.create(MediaType.parse("text/plain"), clientID())
        request({ postRepository.uploadProfileImage(body, clientID) }) { response ->
            response.data?.let { updateProfileImage.value = it }
        }
    }

    fun postFields(postFields: HashMap<String, String>) {
        postFieldsHashMap.value = postFields
    }

    /** the button is enabled when every required field has a value and the filled ones are valid */
    fun validateButton(propertyList: ArrayList<PropertiesValue>) {
        // all gives true for an empty list. Case order matters: the checkbox case comes before the
        // empty test, so an unticked required box fails. The empty test comes before the format
        // checks, so an optional empty email or phone passes.
        validateButton.value = propertyList.all { field ->
            val value = field.fieldValue ?: ""
            when {
                // A required checkbox passes only with "Yes" or "1", so "No" fails it.
                field.fieldType == "checkbox" -> field.required != true || value == "Yes" || value == "1"
                value.isEmpty() -> field.required != true
                field.fieldType == "email" -> Patterns.EMAIL_ADDRESS.matcher(value).matches()
                // Phone checks length only: "123456" fails and "1234567" passes. Names need at
                // least two characters, so "A" fails.
                field.fieldType == "phone" -> value.length >= 7
                field.fieldName == "firstname" || field.fieldName == "lastname" -> value.length >= 2
                else -> true
            }
        }
    }
}
