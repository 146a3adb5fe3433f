/*
 * Wraps RestApiService with one pass-through method per write request. Each method hands its
 * arguments unchanged to the same-named apiService method and returns the retrofit2 Call it gets
 * back. Nothing is sent here: the caller must execute or enqueue the Call. A Call can run only
 * once, so a retry needs clone(). The class keeps no state besides apiService, so its methods can
 * be called in any order, and each endpoint's result arrives wrapped in NetworkResponse with its
 * own payload type.
 */
package com.solvilin.client.data.network

import com.solvilin.client.data.response.AccountBalancePreferenceInfo
import com.solvilin.client.data.response.AddReferralInfo
import com.solvilin.client.data.response.CheckInInfo
import com.solvilin.client.data.response.ContactLessCheckInPostInfo
import com.solvilin.client.data.response.LogOutDataInfo
import com.solvilin.client.data.response.MessageInfo
import com.solvilin.client.data.response.NetworkResponse
import com.solvilin.client.data.response.RedeemGiftCardInfo
import com.solvilin.client.data.response.ResetPasswordInfo
import com.solvilin.client.data.response.SignUpInfo
import com.solvilin.client.data.response.SignatureInfo
import com.solvilin.client.data.response.UpdateProfileImageInfo
import com.solvilin.client.data.response.UpdatePropertiesInfo
import com.solvilin.client.data.response.UserInfo

import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call

/**
 * apiService is a public val, so callers can also reach the service directly and bypass these
 * wrappers.
 */
class PostRepository(val apiService: RestApiService) {

    fun postLogin(request: LoginRequest): Call<NetworkResponse<UserInfo>> {
        return apiService.postLogin(request)
    }

    /**
     * The map is forwarded as is. Which keys the endpoint expects is not checked here, so a
     * missing or misspelled key only shows up in the server's reply.
     */
    fun updateProperties(request: HashMap<String, String>): Call<NetworkResponse<UpdatePropertiesInfo>> {
        return apiService.updateProperties(request)
    }

    /**
     * Like updateProperties, this takes an untyped map with no key checks.
     */
    fun postSignUp(request: HashMap<String, String>): Call<NetworkResponse<SignUpInfo>> {
        return apiService.postSignUp(request)
    }

    fun addReferral(request: AddReferralRequest): Call<NetworkResponse<AddReferralInfo>> {
        return apiService.addReferral(request)
    }

    fun redeemGiftCard(request: RedeemGiftCardRequest): Call<NetworkResponse<RedeemGiftCardInfo>> {
        return apiService.redeemGiftCard(request)
    }

    /**
     * The caller must build both multipart pieces: body holds the image part, and reqClientID is
     * the client id already wrapped as a RequestBody.
     */
    fun uploadProfileImage(
        body: MultipartBody.Part,
        reqClientID: RequestBody
    ): Call<NetworkResponse<UpdateProfileImageInfo>> {
        return apiService.uploadProfileImage(body, reqClientID)
    }

    /**
     * Unlike most methods here, the payload type is a plain String rather than an info class.
     */
    fun createNewPassword(request: CreateNewPasswordRequest): Call<NetworkResponse<String>> {
        return apiService.createNewPassword(request)
    }

    fun postSessionPolicies(request: SessionPoliciesRequest): Call<NetworkResponse<MessageInfo>> {
        return apiService.postSessionPolicies(request)
    }

    /**
     * All five parts are forwarded in the order given. The four ids share the type RequestBody, so
     * swapping two of them at the call site compiles but sends wrong values.
     */
    fun postAgreement(
        body: MultipartBody.Part,
        reqClientID: RequestBody,
        reqSiteID: RequestBody,
        packageID: RequestBody,
        packageSubscriptionID: RequestBody
    ): Call<NetworkResponse<SignatureInfo>> {
        return apiService.postAgreement(
            body,
            reqClientID,
            reqSiteID,
            packageID,
            packageSubscriptionID
        )
    }

    fun resetPassword(request: ResetPasswordRequest): Call<NetworkResponse<ResetPasswordInfo>> {
        return apiService.resetPassword(request)
    }

    /**
     * This returns the same AddReferralInfo payload type as addReferral, so callers can handle
     * both replies alike.
     */
    fun addReferralBonus(request: AddReferralBonusRequest): Call<NetworkResponse<AddReferralInfo>> {
        return apiService.addReferralBonus(request)
    }

    /**
     * This is the only method with no arguments, so it sends nothing built by the caller.
     */
    fun logOut(): Call<NetworkResponse<LogOutDataInfo>> {
        return apiService.logOut()
    }

    fun makePayment(request: PaymentRequest): Call<NetworkResponse<MessageInfo>> {
        return apiService.makePayment(request)
    }

    fun joinWaitlist(request: PostWaitlistRequest): Call<NetworkResponse<MessageInfo>> {
        return apiService.joinWaitlist(request)
    }

    fun confirmWaitlist(request: PostConfirmWaitlistRequest): Call<NetworkResponse<MessageInfo>> {
        return apiService.confirmWaitlist(request)
    }

    fun updateAutoRenew(request: UpdateAutoRenewRequest): Call<NetworkResponse<MessageInfo>> {
        return apiService.updateAutoRenew(request)
    }

    fun postAccountBalancePreference(request: AccountBalancePreferenceRequest): Call<NetworkResponse<AccountBalancePreferenceInfo>> {
        return apiService.postAccountBalancePreference(request)
    }

    fun postCheckIn(request: CheckInRequest): Call<NetworkResponse<CheckInInfo>> {
        return apiService.postCheckIn(request)
    }

    /**
     * The untyped map is passed through unchecked, as in updateProperties.
     */
    fun postContactLessCheckIn(request: HashMap<String, String>): Call<NetworkResponse<ContactLessCheckInPostInfo>> {
        return apiService.postContactLessCheckIn(request)
    }

    fun makeRefund(refundRequest: RefundRequest): Call<NetworkResponse<MessageInfo>> {
        return apiService.makeRefund(refundRequest)
    }

    fun updateResourceBooking(updateResourceBookingRequest: UpdateResourceBookingRequest): Call<NetworkResponse<MessageInfo>> {
        return apiService.updateResourceBooking(updateResourceBookingRequest)
    }
}
