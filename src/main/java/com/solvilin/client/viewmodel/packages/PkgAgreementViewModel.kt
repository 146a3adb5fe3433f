/*
 * Loads a package agreement and uploads the client's signature for it. fetchPackageAgreement reads
 * the agreement for a subscription, and fetchClientPackageAgreement reads one already signed, by
 * agreement ID. Both publish to the same LiveData, so the observer sees whichever answer came
 * last. postAgreement sends the signature image as a multipart request, with the IDs as plain-text
 * parts, and publishes the reply.
 */
package com.solvilin.client.viewmodel.packages

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.OFSApplication
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.network.PostRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.PackageAgreementInfo
import com.solvilin.client.data.response.SignatureInfo
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.viewmodel.ApiViewModel
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/**
 * A package's agreement text (to sign, or one the client signed) and the upload of the signature.
 */
class PkgAgreementViewModel(application: Application) : ApiViewModel(application) {

    companion object {
        const val TAG = "PkgAgreementViewModel"
    }

    private val getRepository: GetRepository = RepositoryProvider.provideGetRepository(application)
    private val postRepository: PostRepository = RepositoryProvider.providePostRepository(application)

    private val imageSuccessData = MutableLiveData<SignatureInfo>()
    fun isImageSuccessLiveData(): LiveData<SignatureInfo> = imageSuccessData

    private val fetchAgreementData = MutableLiveData<PackageAgreementInfo>()
    fun isFetchAgreementSuccessLiveData(): LiveData<PackageAgreementInfo> = fetchAgreementData

    private fun clientID(): String =
        PreferenceHelper.defaultPrefs(OFSApplication.context).get<String>("clientID") ?: ""

    fun fetchPackageAgreement(siteID: String, packageSubscriptionID: String) {
        // The repository takes the site, subscription and client IDs in that order. The client ID
        // is read afresh on each call.
        request({ getRepository.fetchPackageAgreement(siteID, packageSubscriptionID, clientID()) }) {
            it.data?.let { info -> fetchAgreementData.value = info }
        }
    }

    fun fetchClientPackageAgreement(siteID: String, agreementID: String) {
        request({ getRepository.fetchClientPackageAgreement(siteID, agreementID, clientID()) }) {
            it.data?.let { info -> fetchAgreementData.value = info }
        }
    }

    fun postAgreement(packageID: String, siteID: String, signature: File?, packageSubscriptionID: String) {
        // Without a signature file nothing is sent and no LiveData changes, so the screen gets no
        // reply.
        if (signature == null) return
        val text = MediaType.parse("text/plain")
        // The part is named "signature" and typed image/png, and carries the file's name. OkHttp
        // reads the file when it writes the body, so the file must still exist when the request
        // runs.
        val image = MultipartBody.Part.createFormData(
            "signature", signature.name, RequestBody.create(MediaType.parse("image/png"), signature)
        )
        request({
            // Parts go in this order: image, client ID, site ID, package ID, subscription ID. Each
            // text part is typed text/plain.
            postRepository.postAgreement(
                image, RequestBody.create(text, clientID()), RequestBody.create(text, siteID),
                RequestBody.create(text, packageID), RequestBody.create(text, packageSubscriptionID)
            )
        }) { it.data?.let { info -> imageSuccessData.value = info } }
    }
}
