/*
 * Wraps the client's server requests as thin methods. Each method forwards its arguments unchanged
 * and in the same order to the injected RestApiService, then returns the Retrofit Call it gets
 * back. Nothing is sent here: the caller must execute or enqueue each returned Call, and because a
 * Retrofit Call runs only once, a retry needs either a new call to the method or clone(). The
 * class keeps no state besides apiService, so it adds no caching, validation or mapping of
 * results. Single results arrive wrapped in NetworkResponse and lists in NetworkResponseArray,
 * exactly as the service declares them.
 */
package com.solvilin.client.data.network

import com.solvilin.client.data.response.BillingHistoryInfo
import com.solvilin.client.data.response.BillingInfo
import com.solvilin.client.data.response.BuyPackagesInfo
import com.solvilin.client.data.response.ContactLessCheckInInfo
import com.solvilin.client.data.response.CountryInfo
import com.solvilin.client.data.response.FaqInfo
import com.solvilin.client.data.response.GiftCardTypeInfo
import com.solvilin.client.data.response.HomeInfo
import com.solvilin.client.data.response.InstructorInfo
import com.solvilin.client.data.response.InstructorProfileInfo
import com.solvilin.client.data.response.MyBookingInfo
import com.solvilin.client.data.response.MyPackagesInfo
import com.solvilin.client.data.response.NetworkResponse
import com.solvilin.client.data.response.NetworkResponseArray
import com.solvilin.client.data.response.PackageAgreementInfo
import com.solvilin.client.data.response.PackageDetailedInfo
import com.solvilin.client.data.response.PaymentInfo
import com.solvilin.client.data.response.PoliciesAndAgreementsInfo
import com.solvilin.client.data.response.PolicyDetailsTextInfo
import com.solvilin.client.data.response.PrivateInfo
import com.solvilin.client.data.response.PrivateInstructorTimesInfo
import com.solvilin.client.data.response.PrivateInstructorsInfo
import com.solvilin.client.data.response.PrivateSessionTypeInfo
import com.solvilin.client.data.response.PropertiesInfo
import com.solvilin.client.data.response.ReferAFriendDataInfo
import com.solvilin.client.data.response.SessionDetailInfo
import com.solvilin.client.data.response.SessionDetailPolicy
import com.solvilin.client.data.response.SessionInfo
import com.solvilin.client.data.response.SessionSeriesInfo
import com.solvilin.client.data.response.SettingsInfo
import com.solvilin.client.data.response.SharedSitesInfo
import com.solvilin.client.data.response.SignUpPrimaryInfo
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.data.response.Sites
import com.solvilin.client.data.response.StateInfo
import com.solvilin.client.data.response.StatsInfo
import com.solvilin.client.data.response.ValidCredit
import com.solvilin.client.data.response.VisitHistoryInfo

import retrofit2.Call

/**
 * The service is taken as a required constructor dependency and exposed as a public val, so
 * callers can reach RestApiService directly as well as through these wrappers.
 */
class GetRepository constructor(val apiService: RestApiService) {
    fun getSettings(): Call<NetworkResponse<SettingsInfo>> {
        return apiService.getSettings()
    }

    fun getFaq(): Call<NetworkResponseArray<FaqInfo>> {
        return apiService.getFaq()
    }

    fun getSiteDetails(recentSiteID: String, clientID: String): Call<NetworkResponse<SiteDetailsInfo>> {
        return apiService.getSiteDetails(recentSiteID, clientID)
    }

    /**
     * A null recentSiteID is handed to the service as is, with no default substituted here.
     */
    fun getRefer(recentSiteID: String?): Call<NetworkResponse<ReferAFriendDataInfo>> {
        return apiService.getRefer(recentSiteID)
    }

    fun getPolicyDetailsText(
        siteID: String,
        policyID: String,
    ): Call<NetworkResponse<PolicyDetailsTextInfo>> {
        return apiService.getPolicyDetailsText(siteID, policyID)
    }

    fun getProperties(
        primaryInfoDisplay: String,
        required: String,
        recentSiteID: String,
        clientID: String,
    ): Call<NetworkResponse<PropertiesInfo>> {
        return apiService.getProperties(primaryInfoDisplay, required, recentSiteID, clientID)
    }

    fun getPrimaryInfoSignUpData(
        primaryInfoDisplay: String, recentSiteID: String,
    ): Call<NetworkResponse<SignUpPrimaryInfo>> {
        return apiService.getPrimaryInfoSignUpData(primaryInfoDisplay, recentSiteID)
    }

    fun getBillingInformation(

        recentSiteID: String,
        clientID: String,
    ): Call<NetworkResponse<BillingInfo>> {
        return apiService.getBillingInformation(recentSiteID, clientID)
    }

    fun getAllSites(): Call<NetworkResponseArray<Sites>> {
        return apiService.getAllSites()
    }

    /**
     * The date range is passed as two raw strings; their format and order are not checked here, so
     * the caller must supply what the endpoint expects.
     */
    fun getBillingHistory(
        clientID: String, startDate: String, endDate: String,
    ): Call<NetworkResponseArray<BillingHistoryInfo>> {
        return apiService.getBillingHistory(clientID, startDate, endDate)
    }

    fun getMyPackages(
        clientID: String, packageStatus: String,
    ): Call<NetworkResponseArray<MyPackagesInfo>> {
        return apiService.getMyPackages(clientID, packageStatus)
    }

    /**
     * This returns the same PackageDetailedInfo type as getBuyPackageDetail, but it is keyed by
     * client and subscription rather than by package ID.
     */
    fun getPackageDetail(
        clientID: String, siteID: String, packageSubscriptionID: String,
    ): Call<NetworkResponse<PackageDetailedInfo>> {
        return apiService.getPackageDetail(clientID, siteID, packageSubscriptionID)
    }

    /**
     * Only sessionTypeID is required; clientID and siteID may be null and are forwarded without
     * any check.
     */
    fun getBuyPackages(
        clientID: String?, siteID: String?, sessionTypeID: String,
    ): Call<NetworkResponseArray<BuyPackagesInfo>> {
        return apiService.getBuyPackages(clientID, siteID, sessionTypeID)
    }

    fun getBuyPackageDetail(
        siteID: String, packageID: String,
    ): Call<NetworkResponse<PackageDetailedInfo>> {
        return apiService.getBuyPackageDetail(siteID, packageID)
    }

    fun getLocations(
        clientID: String, packageID: String,
    ): Call<NetworkResponseArray<SharedSitesInfo>> {
        return apiService.getLocations(clientID, packageID)
    }

    fun getInstructorProfile(
        clientID: String, siteID: String, instructorID: String,
    ): Call<NetworkResponse<InstructorProfileInfo>> {
        return apiService.getInstructorProfile(clientID, siteID, instructorID)
    }

    fun getStats(
        clientID: String,
    ): Call<NetworkResponse<StatsInfo>> {
        return apiService.getStats(clientID)
    }

    fun getHome(
        clientID: String, siteID: String,
    ): Call<NetworkResponse<HomeInfo>> {
        return apiService.getHome(clientID, siteID)
    }

    /**
     * Every input except giftCardAmount is a String, including applyAccountCredits, so flags and
     * dates reach the service in whatever text form the caller builds.
     */
    fun showPaymentInfo(
        clientID: String, siteID: String, checkoutID: String,
        paymentType: String,
        couponCode: String,
        applyAccountCredits: String,
        instructorID: String,
        sessionTime: String,
        sessionDate: String,
        giftCardAmount: Double,
    ): Call<NetworkResponse<PaymentInfo>> {
        // All ten arguments are positional and nine share the String type, so swapping two of them
        // still compiles yet sends wrong values; keep this order identical to the service
        // signature.
        return apiService.showPaymentInfo(
            clientID,
            siteID,
            checkoutID,
            paymentType,
            couponCode,
            applyAccountCredits,
            instructorID,
            sessionTime,
            sessionDate,
            giftCardAmount
        )
    }

    /**
     * This forwards to apiService.getSessions, a different name from this method; only
     * sessionCategory is non-null, and the site, client and date bounds may each be null.
     */
    fun getSessionsList(
        sessionCategory: String,
        recentSiteID: String?,
        clientID: String?,
        startDate: String?,
        endDate: String?
    ): Call<NetworkResponseArray<SessionInfo>> {
        return apiService.getSessions(
            sessionCategory,
            recentSiteID,
            clientID,
            startDate,
            endDate
        )
    }

    fun getInstructorList(recentSiteID: String): Call<NetworkResponseArray<InstructorInfo>> {
        return apiService.getInstructorList(recentSiteID)
    }

    /**
     * sessionDATE is forwarded as the fourth argument and bookingID as the fifth, matching the
     * service parameter order.
     */
    fun getSessionDetail(
        clientID: String, siteID: String, sessionID: String,
        sessionDATE: String,
        bookingID: String
    ): Call<NetworkResponse<SessionDetailInfo>> {
        return apiService.getSessionDetail(clientID, siteID, sessionID, sessionDATE, bookingID)
    }

    fun getMyBookings(clientID: String): Call<NetworkResponseArray<MyBookingInfo>> {
        return apiService.getMyBookings(clientID)
    }

    fun getMyPrivate(clientID: String, bookingType: String): Call<NetworkResponseArray<PrivateInfo>> {
        return apiService.getMyPrivate(clientID, bookingType)
    }

    /**
     * Like getBillingHistory, this takes a client and a string date range but returns
     * VisitHistoryInfo entries.
     */
    fun getVisitHistory(clientID: String, startDate: String, endDate: String): Call<NetworkResponseArray<VisitHistoryInfo>> {
        return apiService.getVisitHistory(clientID, startDate, endDate)
    }

    /**
     * This returns a list of SessionSeriesInfo for one session on one date, not a single detail
     * object.
     */
    fun getMultipleBooking(
        clientID: String,
        siteID: String,
        sessionID: String,
        sessionDate: String
    ): Call<NetworkResponseArray<SessionSeriesInfo>> {
        return apiService.getMultipleBooking(clientID, siteID, sessionID, sessionDate)
    }

    /**
     * This is keyed by packageSubscriptionID, while fetchClientPackageAgreement uses agreementID;
     * both return PackageAgreementInfo, and in both clientID may be null.
     */
    fun fetchPackageAgreement(
        siteID: String,
        packageSubscriptionID: String,
        clientID: String?
    ): Call<NetworkResponse<PackageAgreementInfo>> {
        return apiService.fetchPackageAgreement(siteID, packageSubscriptionID, clientID)
    }

    /**
     * The API version comes from the caller instead of being fixed here, so each call site chooses
     * which version of this request to send.
     */
    fun getContactLessCheckIn(
        siteID: String,
        clientID: String,
        apiVersion: String
    ): Call<NetworkResponse<ContactLessCheckInInfo>> {
        return apiService.getContactLessCheckIn(siteID, clientID, apiVersion)
    }

    /**
     * requestBooking is a String, not a Boolean, and is passed through unchanged.
     */
    fun getPrivateSessionTypeList(recentSiteID: String, requestBooking: String): Call<NetworkResponseArray<PrivateSessionTypeInfo>> {
        return apiService.getPrivateSessionTypeList(recentSiteID, requestBooking)
    }

    fun getPrivateInstructorsList(templateID: String): Call<NetworkResponseArray<PrivateInstructorsInfo>> {
        return apiService.getPrivateInstructorsList(templateID)
    }

    /**
     * The available times depend on all three inputs, so the templateID should match the one used
     * to fetch the instructor list.
     */
    fun getPrivateInstructorTimesList(
        templateID: String,
        instructorID: String,
        sessionDate: String
    ): Call<NetworkResponseArray<PrivateInstructorTimesInfo>> {
        return apiService.getPrivateInstructorTimesList(templateID, instructorID, sessionDate)
    }

    fun getPrivatePolicies(
        clientID: String,
        siteID: String
    ): Call<NetworkResponseArray<SessionDetailPolicy>> {
        return apiService.getPrivatePolicies(clientID, siteID)
    }

    fun getValidCredits(
        clientID: String,
        sessionTypeName: String,
        sessionDate: String,
        siteID: String
    ): Call<NetworkResponseArray<ValidCredit>> {
        return apiService.getValidCredits(clientID, sessionTypeName, sessionDate, siteID)
    }

    fun getCountryList(): Call<NetworkResponseArray<CountryInfo>> {
        return apiService.getCountryList()
    }

    fun getStateList(countryID: String): Call<NetworkResponseArray<StateInfo>> {
        return apiService.getStateList(countryID)
    }

    /**
     * Despite the List in its name, this returns a single NetworkResponse, not a
     * NetworkResponseArray.
     */
    fun getGiftCardTypeList(recentSiteID: String, clientID: String): Call<NetworkResponse<GiftCardTypeInfo>> {
        return apiService.getGiftCardTypeList(recentSiteID, clientID)
    }

    fun getPoliciesAndAgreementsList(clientID: String): Call<NetworkResponse<PoliciesAndAgreementsInfo>> {
        return apiService.getPoliciesAndAgreementsList(clientID)
    }

    /**
     * This fetches an agreement by agreementID and returns the same PackageAgreementInfo type as
     * fetchPackageAgreement.
     */
    fun fetchClientPackageAgreement(
        siteID: String,
        agreementID: String,
        clientID: String?
    ): Call<NetworkResponse<PackageAgreementInfo>> {
        return apiService.fetchClientPackageAgreement(siteID, agreementID, clientID)
    }

    /**
     * This is the client-scoped counterpart of getPolicyDetailsText; it adds an optional clientID
     * and returns the same PolicyDetailsTextInfo type.
     */
    fun getClientPolicyDetailsText(
        siteID: String,
        policyID: String,
        clientID: String?
    ): Call<NetworkResponse<PolicyDetailsTextInfo>> {
        return apiService.getClientPolicyDetailsText(siteID, policyID, clientID)
    }
}
