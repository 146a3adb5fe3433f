/*
 * Declares the client's HTTP endpoints as a Retrofit interface and builds configured instances of
 * it. The Factory companion assembles an OkHttpClient with a response interceptor and a logging
 * interceptor, then a Retrofit instance with a Gson converter, a main-thread callback executor and
 * a base URL read from a system property with a built-in fallback. create and createEvolt differ
 * only in interceptor class, log level and base URL. Token refresh runs synchronously:
 * retryWithFreshToken builds a new service through create, posts to the refresh endpoint, stores
 * the returned access token through PreferenceHelper and re-sends the original request on the same
 * interceptor chain.
 */
package com.solvilin.client.data.network

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.solvilin.client.data.response.AccountBalancePreferenceInfo
import com.solvilin.client.data.response.AddReferralInfo
import com.solvilin.client.data.response.BillingHistoryInfo
import com.solvilin.client.data.response.BillingInfo
import com.solvilin.client.data.response.BuyPackagesInfo
import com.solvilin.client.data.response.CheckInInfo
import com.solvilin.client.data.response.ContactLessCheckInInfo
import com.solvilin.client.data.response.ContactLessCheckInPostInfo
import com.solvilin.client.data.response.CountryInfo
import com.solvilin.client.data.response.EvoltScanInfo
import com.solvilin.client.data.response.FaqInfo
import com.solvilin.client.data.response.GiftCardTypeInfo
import com.solvilin.client.data.response.HomeInfo
import com.solvilin.client.data.response.InstructorInfo
import com.solvilin.client.data.response.InstructorProfileInfo
import com.solvilin.client.data.response.LogOutDataInfo
import com.solvilin.client.data.response.MessageInfo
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
import com.solvilin.client.data.response.RedeemGiftCardInfo
import com.solvilin.client.data.response.ReferAFriendDataInfo
import com.solvilin.client.data.response.RefreshTokenInfo
import com.solvilin.client.data.response.ResetPasswordInfo
import com.solvilin.client.data.response.SessionDetailInfo
import com.solvilin.client.data.response.SessionDetailPolicy
import com.solvilin.client.data.response.SessionInfo
import com.solvilin.client.data.response.SessionSeriesInfo
import com.solvilin.client.data.response.SettingsInfo
import com.solvilin.client.data.response.SharedSitesInfo
import com.solvilin.client.data.response.SignUpInfo
import com.solvilin.client.data.response.SignUpPrimaryInfo
import com.solvilin.client.data.response.SignatureInfo
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.data.response.Sites
import com.solvilin.client.data.response.StateInfo
import com.solvilin.client.data.response.StatsInfo
import com.solvilin.client.data.response.UpdateProfileImageInfo
import com.solvilin.client.data.response.UpdatePropertiesInfo
import com.solvilin.client.data.response.UserInfo
import com.solvilin.client.data.response.ValidCredit
import com.solvilin.client.data.response.VisitHistoryInfo
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.set
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Every method returns an unexecuted Call: callers choose execute() for a blocking result on the
 * current thread or enqueue() for a callback delivered through the main-looper executor set in
 * Factory. Both factory methods build this same interface, so every endpoint exists on both
 * instances and resolves against whichever base URL built it.
 */
interface RestApiService {

    /**
     * Holds no state of its own: each create or createEvolt call builds a new OkHttpClient and
     * Retrofit, so separate instances share no connection pool or interceptor objects.
     */
    companion object Factory {

        /**
         * Builds the instance for the main API; the Application is handed to ResponseInterceptor
         * and, during token refresh, to PreferenceHelper.
         */
        fun create(application: Application): RestApiService {
            val httpClient = OkHttpClient.Builder()
            // Added before the logging interceptor, so as an application interceptor it sees each
            // request first and each response last; any request it sends on through the chain,
            // including a retried one, passes through logging again.
            httpClient.addInterceptor(ResponseInterceptor(application))
            val logging = HttpLoggingInterceptor()
            // BASIC logs only the request line and the response status line with its timing, not
            // headers or bodies.
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC)
            // Only takes effect when the level includes headers, as with HEADERS or BODY; the
            // Authorization value is then masked in the log.
            logging.redactHeader("Authorization")
            httpClient.addInterceptor(logging)
            // No write or overall call timeout is set here, so OkHttp's defaults apply to those.
            httpClient.connectTimeout(2, TimeUnit.MINUTES)
            httpClient.readTimeout(1, TimeUnit.MINUTES)
            val client: OkHttpClient = httpClient.build()

            // The callback executor posts each enqueue() callback to the main Looper, so callbacks
            // can touch UI directly but must not block. Retrofit requires the base URL to end with
            // '/'. Paths starting with '/' resolve from the host root, while others resolve
            // relative to the base path: with a base path of api/, "/v2/site" becomes /v2/site but
            // "v2/site" becomes /api/v2/site.
            val retrofit = Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                .baseUrl(System.getProperty("studio.api.url") ?: "https://app.clientapi.example/")
                .build()

            // Retrofit creates a dynamic proxy; the annotations on each method are parsed the
            // first time it is called.
            return retrofit.create(RestApiService::class.java)
        }

        /**
         * Same construction as create but with EvoltResponseInterceptor, BODY-level logging and a
         * base URL read from the evolt.api.url property.
         */
        fun createEvolt(application: Application): RestApiService {
            val httpClient = OkHttpClient.Builder()
            // Takes the place ResponseInterceptor has in create, so requests built through
            // createEvolt never go through ResponseInterceptor.
            httpClient.addInterceptor(EvoltResponseInterceptor(application))
            val logging = HttpLoggingInterceptor()
            // BODY logs headers and full request and response bodies, so Authorization redaction
            // matters on this client.
            logging.setLevel(HttpLoggingInterceptor.Level.BODY)
            logging.redactHeader("Authorization")
            httpClient.addInterceptor(logging)
            httpClient.connectTimeout(2, TimeUnit.MINUTES)
            httpClient.readTimeout(1, TimeUnit.MINUTES)
            val client: OkHttpClient = httpClient.build()

            // getEvoltRecords uses a relative path, so it resolves against this base URL when
            // called on an instance from createEvolt.
            val retrofit = Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                .baseUrl(System.getProperty("evolt.api.url") ?: "https://partnerapi.evoltactive.com/")
                .build()

            return retrofit.create(RestApiService::class.java)
        }

        /**
         * refreshes the token
         */
        @Throws(IOException::class)
        private fun refreshToken(application: Application): NetworkResponse<RefreshTokenInfo>? {

            // get a new token
            val service = create(application)
            // Runs the refresh call synchronously on the caller's thread through a new service
            // from create, which blocks until done. body() is null for any non-2xx status, and a
            // network failure throws IOException to the caller.
            return service.postRefreshToken().execute().body()
        }

        /**
         * refreshes the token and retries the request with it
         */
        @Throws(IOException::class)
        fun retryWithFreshToken(req: Request, chain: Interceptor.Chain, application: Application): Response {

            // Takes an Interceptor.Chain and finishes by calling chain.proceed, so it has to run
            // inside an interceptor; OkHttp lets only application interceptors, which is how
            // create registers ResponseInterceptor, call proceed more than once.
            LogEx.d("Refresh Token", "Retrying with new token")
            // The refresh request itself goes through a fresh ResponseInterceptor, because
            // refreshToken builds its service with create.
            val response = refreshToken(application)

            //saves new token to shared prefs
            val accessToken = response?.data?.accessToken
            // Saved before the retry so later requests can read the new token from the same
            // preference key; accessToken is null when the refresh response has no body or no
            // data.
            PreferenceHelper.defaultPrefs(application)["accessToken"] = accessToken

            // create a new request and modify it accordingly using the new token
            val newRequest = req.newBuilder()
                .header("Authorization", " Bearer $accessToken")
                .build()

            // retry the request
            return chain.proceed(newRequest)
        }
    }


    /**
     * Serialises LoginRequest as the JSON body through the Gson converter; the leading '/' makes
     * the path resolve from the host root.
     */
    @Headers("Content-type: application/json")
    @POST("/v2/auth/login")
    fun postLogin(@Body request: LoginRequest): Call<NetworkResponse<UserInfo>>

    /**
     * Takes no parameters, so the result depends only on the headers sent with the request; the
     * array wrapper is used for list responses.
     */
    @GET("v2/site")
    @Headers("Content-type: application/json")
    fun getAllSites(): Call<NetworkResponseArray<Sites>>

    @GET("v2/site/countries")
    @Headers("Content-type: application/json")
    fun getCountryList(): Call<NetworkResponseArray<CountryInfo>>

    /**
     * The trailing '?' starts an empty query string, and Retrofit appends countryID after it as
     * name=value.
     */
    @GET("v2/site/states?")
    @Headers("Content-type: application/json")
    fun getStateList(@Query("countryID") countryID: String): Call<NetworkResponseArray<StateInfo>>

    /**
     * Shares its path with getPrimaryInfoSignUpData; the server tells the two apart only by query
     * parameters, and each method maps the JSON into a different response type.
     */
    @GET("v2/site/properties?")
    @Headers("Content-type: application/json")
    fun getProperties(
        @Query("primaryInfoDisplay") primaryInfoDisplay: String,
        @Query("requiredFields") requiredFields: String,
        @Query("siteID") siteID: String,
        @Query("clientID") clientID: String
    ): Call<NetworkResponse<PropertiesInfo>>

    /**
     * Sends only primaryInfoDisplay and siteID and parses the result as SignUpPrimaryInfo rather
     * than PropertiesInfo.
     */
    @GET("v2/site/properties?")
    @Headers("Content-type: application/json")
    fun getPrimaryInfoSignUpData(
        @Query("primaryInfoDisplay") primaryInfoDisplay: String,
        @Query("siteID") siteID: String
    ): Call<NetworkResponse<SignUpPrimaryInfo>>

    /**
     * A HashMap body is serialised by Gson as one flat JSON object whose values are all strings,
     * so the caller's keys become the field names.
     */
    @POST("/v2/auth/signup")
    @Headers("Content-type: application/json")
    fun postSignUp(@Body request: HashMap<String, String>): Call<NetworkResponse<SignUpInfo>>

    /**
     * Starts the reset flow; createNewPassword below completes it on a separate endpoint and
     * returns a bare string as its data.
     */
    @POST("/v2/admin/forgotpassword")
    @Headers("Content-type: application/json")
    fun resetPassword(@Body request: ResetPasswordRequest): Call<NetworkResponse<ResetPasswordInfo>>

    @POST("/v2/admin/resetPassword")
    @Headers("Content-type: application/json")
    fun createNewPassword(@Body request: CreateNewPasswordRequest): Call<NetworkResponse<String>>

    /**
     * Both parameters are non-null Strings, so callers must supply a value; Retrofit still
     * URL-encodes them.
     */
    @GET("v2/site/detail?")
    @Headers("Content-type: application/json")
    fun getSiteDetails(
        @Query("siteID") siteID: String,
        @Query("clientID") clientID: String
    ): Call<NetworkResponse<SiteDetailsInfo>>

    @Headers("Content-type: application/json")
    @POST("/v2/site/updateProperties")
    fun updateProperties(@Body request: HashMap<String, String>): Call<NetworkResponse<UpdatePropertiesInfo>>

    @GET("v2/site/sessions?")
    @Headers("Content-type: application/json")
    fun getSessions(
        @Query("sessionCategory") sessionCategory: String,
        @Query("siteID") siteID: String?,
        @Query("clientID") clientID: String?,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?
    ): Call<NetworkResponseArray<SessionInfo>>

    /**
     * Leading '/' resolves from the host root, unlike the neighbouring relative paths; both give
     * the same URL only when the base URL has no path.
     */
    @GET("/v2/site/instructor?")
    @Headers("Content-type: application/json")
    fun getInstructorList(@Query("siteID") siteID: String): Call<NetworkResponseArray<InstructorInfo>>

    @GET("v2/site/instructorProfile?")
    @Headers("Content-type: application/json")
    fun getInstructorProfile(
        @Query("clientID") clientID: String,
        @Query("siteID") siteID: String,
        @Query("instructorID") instructorID: String
    ): Call<NetworkResponse<InstructorProfileInfo>>

    /**
     * The Kotlin parameter sessionDATE is sent under the query name sessionDate; the wire name
     * comes from the annotation.
     */
    @GET("v2/site/sessionsDetails?")
    @Headers("Content-type: application/json")
    fun getSessionDetail(
        @Query("clientID") clientID: String,
        @Query("siteID") siteID: String,
        @Query("sessionID") sessionID: String,
        @Query("sessionDate") sessionDATE: String,
        @Query("bookingID") bookingID: String
    ): Call<NetworkResponse<SessionDetailInfo>>

    /**
     * clientID and siteID are nullable and so are left out of the URL when null, while
     * sessionTypeID is always sent.
     */
    @GET("v2/site/packages?")
    @Headers("Content-type: application/json")
    fun getBuyPackages(
        @Query("clientID") clientID: String?,
        @Query("siteID") siteID: String?,
        @Query("sessionTypeID") sessionTypeID: String
    ): Call<NetworkResponseArray<BuyPackagesInfo>>

    @GET("v2/site/packageDetail?")
    @Headers("Content-type: application/json")
    fun getBuyPackageDetail(
        @Query("siteID") siteID: String,
        @Query("packageID") packageID: String
    ): Call<NetworkResponse<PackageDetailedInfo>>

    /**
     * Multiple bookings
     */
    @GET("v2/site/sessionsSeries?")
    @Headers("Content-type: application/json")
    fun getMultipleBooking(
        @Query("clientID") clientID: String,
        @Query("siteID") siteID: String,
        @Query("sessionID") sessionID: String,
        @Query("sessionDate") sessionDate: String
    ): Call<NetworkResponseArray<SessionSeriesInfo>>

    /**
     * after booking session - Payment
     */
    @GET("v2/payments/showPaymentInfo?")
    @Headers("Content-type: application/json")
    fun showPaymentInfo(
        @Query("clientID") clientID: String,
        @Query("siteID") siteID: String,
        @Query("checkoutID") packageId: String,
        @Query("paymentType") paymentType: String,
        @Query("applyAccountCredits") applyAccountCredits: String,
        @Query("couponCode") couponCode: String,
        @Query("instructorID") instructorID: String,
        @Query("sessionTime") sessionTime: String,
        @Query("sessionDate") sessionDate: String,
        @Query("giftCardAmount") giftCardAmount: Double
    ): Call<NetworkResponse<PaymentInfo>>

    /**
     * Confirms the checkout whose totals showPaymentInfo returns; showPaymentInfo sends the
     * package as checkoutID and giftCardAmount as a Double formatted by toString.
     */
    @Headers("Content-type: application/json")
    @POST("/v2/payments/checkout")
    fun makePayment(@Body request: PaymentRequest): Call<NetworkResponse<MessageInfo>>

    /**
     * Returns the dashboard for one client at one site as a single object rather than a list.
     */
    @GET("v2/client/dashboard?")
    @Headers("Content-type: application/json")
    fun getHome(@Query("clientID") clientID: String, @Query("siteID") siteID: String): Call<NetworkResponse<HomeInfo>>

    @Headers("Content-type: application/json")
    @POST("/v2/client/updateResourceBooking")
    fun updateResourceBooking(@Body request: UpdateResourceBookingRequest):
            Call<NetworkResponse<MessageInfo>>

    @GET("v2/client/packages?")
    @Headers("Content-type: application/json")
    fun getMyPackages(
        @Query("clientID") clientID: String,
        @Query("packageStatus") packageStatus: String
    ): Call<NetworkResponseArray<MyPackagesInfo>>

    @GET("v2/client/packageDetail?")
    @Headers("Content-type: application/json")
    fun getPackageDetail(
        @Query("clientID") clientID: String,
        @Query("siteID") siteID: String,
        @Query("packageSubscriptionID") packageSubscriptionID: String
    ): Call<NetworkResponse<PackageDetailedInfo>>

    /**
     * A DELETE carrying its arguments only as query parameters; no request body is sent.
     */
    @DELETE("/v2/client/cancelBooking")
    @Headers("Content-type: application/json")
    fun cancelBooking(
        @Query("clientID") clientID: String,
        @Query("bookingID") bookingID: String
    ): Call<NetworkResponse<MessageInfo>>

    @GET("v2/site/refer?")
    @Headers("Content-type: application/json")
    fun getRefer(
        @Query("siteID") siteID: String?
    ): Call<NetworkResponse<ReferAFriendDataInfo>>

    @POST("/v2/client/addReferral")
    @Headers("Content-type: application/json")
    fun addReferral(@Body request: AddReferralRequest): Call<NetworkResponse<AddReferralInfo>>

    @POST("/v2/client/addReferralBonus")
    @Headers("Content-type: application/json")
    fun addReferralBonus(@Body request: AddReferralBonusRequest): Call<NetworkResponse<AddReferralInfo>>

    @GET("v2/client/stats?")
    @Headers("Content-type: application/json")
    fun getStats(@Query("clientID") clientID: String): Call<NetworkResponse<StatsInfo>>

    @GET("v2/client/visitHistory?")
    @Headers("Content-type: application/json")
    fun getVisitHistory(
        @Query("clientID") clientID: String,
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String,
    ): Call<NetworkResponseArray<VisitHistoryInfo>>

    /**
     * Same path as getMyPrivate below; this variant sends no bookingType and parses items as
     * MyBookingInfo.
     */
    @GET("v2/client/futureBookings?")
    @Headers("Content-type: application/json")
    fun getMyBookings(@Query("clientID") clientID: String): Call<NetworkResponseArray<MyBookingInfo>>

    /**
     * apiVersion is supplied by the caller, so the response shape can vary with the value passed.
     */
    @GET("/v2/site/contactlessCheckin?")
    @Headers("Content-type: application/json")
    fun getContactLessCheckIn(
        @Query("siteID") siteID: String,
        @Query("clientID") clientID: String,
        @Query("apiVersion") apiVersion: String
    ): Call<NetworkResponse<ContactLessCheckInInfo>>

    @POST("/v2/client/sessionCheckin")
    @Headers("Content-type: application/json")
    fun postCheckIn(@Body request: CheckInRequest): Call<NetworkResponse<CheckInInfo>>

    @GET("/v2/site/agreement?")
    @Headers("Content-type: application/json")
    fun fetchPackageAgreement(
        @Query("siteID") siteID: String,
        @Query("packageSubscriptionID") packageSubscriptionID: String,
        @Query("clientID") clientID: String?
    ): Call<NetworkResponse<PackageAgreementInfo>>

    @GET("/v2/site/agreement?")
    @Headers("Content-type: application/json")
    fun fetchClientPackageAgreement(
        @Query("siteID") siteID: String,
        @Query("agreementID") agreementID: String,
        @Query("clientID") clientID: String?
    ): Call<NetworkResponse<PackageAgreementInfo>>

    /**
     * Multipart request: the unnamed MultipartBody.Part must already carry its own form name and
     * filename, while clientID is sent as a named part whose content type comes from the
     * RequestBody.
     */
    @Multipart
    @POST("/v2/client/profileImage")
    fun uploadProfileImage(
        @Part body: MultipartBody.Part,
        @Part("clientID") clientID: RequestBody
    ): Call<NetworkResponse<UpdateProfileImageInfo>>

    @GET("v2/client/billingInformation?")
    @Headers("Content-type: application/json")
    fun getBillingInformation(
        @Query("siteID") siteID: String,
        @Query("clientID") clientID: String
    ): Call<NetworkResponse<BillingInfo>>

    /**
     * Uploads the signature part together with four named text parts; each RequestBody is built by
     * the caller, so its media type is set there.
     */
    @Multipart
    @POST("/v2/client/agreement")
    fun postAgreement(
        @Part body: MultipartBody.Part,
        @Part("clientID") clientID: RequestBody,
        @Part("siteID") siteID: RequestBody,
        @Part("packageID") packageID: RequestBody,
        @Part("packageSubscriptionID") packageSubscriptionID: RequestBody,
    ): Call<NetworkResponse<SignatureInfo>>

    /**
     * Same path as getPolicyDetailsText; this variant also sends clientID, which is dropped from
     * the URL when null.
     */
    @GET("v2/site/policy?")
    @Headers("Content-type: application/json")
    fun getClientPolicyDetailsText(
        @Query("siteID") siteID: String,
        @Query("policyID") policyID: String,
        @Query("clientID") clientID: String?
    ): Call<NetworkResponse<PolicyDetailsTextInfo>>

    /**
     * Requests the policy text by site and policy id only, without any client id.
     */
    @GET("v2/site/policy?")
    @Headers("Content-type: application/json")
    fun getPolicyDetailsText(
        @Query("siteID") siteID: String,
        @Query("policyID") policyID: String
    ): Call<NetworkResponse<PolicyDetailsTextInfo>>

    @Headers("Content-type: application/json")
    @POST("/v2/auth/logout")
    fun logOut(): Call<NetworkResponse<LogOutDataInfo>>

    /**
     * Reuses the futureBookings path with an added bookingType filter and parses items as
     * PrivateInfo.
     */
    @GET("v2/client/futureBookings?")
    @Headers("Content-type: application/json")
    fun getMyPrivate(
        @Query("clientID") clientID: String,
        @Query("bookingType") bookingType: String
    ): Call<NetworkResponseArray<PrivateInfo>>

    @GET("v2/client/billingHistory?")
    @Headers("Content-type: application/json")
    fun getBillingHistory(
        @Query("clientID") clientID: String,
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String,
    ): Call<NetworkResponseArray<BillingHistoryInfo>>

    @POST("/v2/client/policy")
    @Headers("Content-type: application/json")
    fun postSessionPolicies(@Body request: SessionPoliciesRequest): Call<NetworkResponse<MessageInfo>>

    /**
     * Removes the client's invite for one session occurrence, identified by sessionID plus
     * sessionDate, through DELETE query parameters.
     */
    @DELETE("/v2/client/declineInvite")
    @Headers("Content-type: application/json")
    fun declineInvite(
        @Query("clientID") clientID: String,
        @Query("sessionID") sessionID: String,
        @Query("sessionDate") sessionDate: String,
    ): Call<NetworkResponse<MessageInfo>>

    @GET("v2/site/pendingpolicies?")
    @Headers("Content-type: application/json")
    fun getPrivatePolicies(
        @Query("clientID") clientID: String,
        @Query("siteID") siteID: String,
    ): Call<NetworkResponseArray<SessionDetailPolicy>>

    @GET("v2/client/sharedPackageLocations?")
    @Headers("Content-type: application/json")
    fun getLocations(
        @Query("clientID") clientID: String,
        @Query("packageID") packageID: String,
    ): Call<NetworkResponseArray<SharedSitesInfo>>

    @GET("/v2/site/instructorTimes?")
    @Headers("Content-type: application/json")
    fun getPrivateInstructorTimesList(
        @Query("templateID") templateID: String,
        @Query("instructorID") instructorID: String,
        @Query("sessionDate") sessionDate: String,
    ): Call<NetworkResponseArray<PrivateInstructorTimesInfo>>

    @GET("/v2/site/privateInstructors?")
    @Headers("Content-type: application/json")
    fun getPrivateInstructorsList(
        @Query("templateID") templateID: String,
    ): Call<NetworkResponseArray<PrivateInstructorsInfo>>

    @GET("/v2/site/sessionTypes?")
    @Headers("Content-type: application/json")
    fun getPrivateSessionTypeList(
        @Query("siteID") siteID: String,
        @Query("requestBooking") requestBooking: String,
    ): Call<NetworkResponseArray<PrivateSessionTypeInfo>>

    /**
     * Returns one GiftCardTypeInfo object, not an array, though the method name suggests a list.
     */
    @GET("/v2/site/giftCards")
    @Headers("Content-type: application/json")
    fun getGiftCardTypeList(
        @Query("siteID") siteID: String,
        @Query("clientID") clientID: String
    ): Call<NetworkResponse<GiftCardTypeInfo>>

    @GET("/v2/client/agreements")
    @Headers("Content-type: application/json")
    fun getPoliciesAndAgreementsList(
        @Query("clientID") clientID: String,
    ): Call<NetworkResponse<PoliciesAndAgreementsInfo>>

    @POST("/v2/client/redeemGiftCard")
    @Headers("Content-type: application/json")
    fun redeemGiftCard(
        @Body request: RedeemGiftCardRequest,
    ): Call<NetworkResponse<RedeemGiftCardInfo>>

    @GET("v2/admin/settings")
    @Headers("Content-type: application/json")
    fun getSettings(): Call<NetworkResponse<SettingsInfo>>

    @POST("/v2/client/accountBalancePreference")
    @Headers("Content-type: application/json")
    fun postAccountBalancePreference(
        @Body request: AccountBalancePreferenceRequest,
    ): Call<NetworkResponse<AccountBalancePreferenceInfo>>

    /**
     * The trailing '?' adds an empty query to a POST; the request data travels only in the JSON
     * body.
     */
    @Headers("Content-type: application/json")
    @POST("v2/client/updateAutoRenew?")
    fun updateAutoRenew(@Body request: UpdateAutoRenewRequest): Call<NetworkResponse<MessageInfo>>

    @POST("/v2/client/refund")
    @Headers("Content-type: application/json")
    fun makeRefund(
        @Body request: RefundRequest,
    ): Call<NetworkResponse<MessageInfo>>

    @GET("v2/client/validcredits?")
    @Headers("Content-type: application/json")
    fun getValidCredits(
        @Query("clientID") clientID: String,
        @Query("sessionTypeName") sessionTypeName: String,
        @Query("sessionDate") sessionDate: String,
        @Query("siteID") siteID: String
    ): Call<NetworkResponseArray<ValidCredit>>

    @GET("v2/admin/faq")
    @Headers("Content-type: application/json")
    fun getFaq(): Call<NetworkResponseArray<FaqInfo>>

    /**
     * Unlike the other endpoints, the response is parsed straight into EvoltScanInfo with no
     * NetworkResponse wrapper. The email is URL-encoded as a single path segment, so a '/' in it
     * is escaped rather than adding a segment.
     */
    @GET("1.1/scan/{email}")
    @Headers("Content-type: application/json")
    fun getEvoltRecords(
        @Path("email") email: String
    ): Call<EvoltScanInfo>

    @POST("/v2/client/confirmWaitlist")
    @Headers("Content-type: application/json")
    fun confirmWaitlist(
        @Body request: PostConfirmWaitlistRequest,
    ): Call<NetworkResponse<MessageInfo>>

    @POST("/v2/client/bookWaitlist")
    @Headers("Content-type: application/json")
    fun joinWaitlist(
        @Body request: PostWaitlistRequest,
    ): Call<NetworkResponse<MessageInfo>>

    /**
     * Posts a flat string map as the JSON body, parallel to getContactLessCheckIn above but using
     * a different path.
     */
    @POST("/v2/site/contactlessClientCheckin")
    @Headers("Content-type: application/json")
    fun postContactLessCheckIn(
        @Body request: HashMap<String,String>,
    ): Call<NetworkResponse<ContactLessCheckInPostInfo>>

    /**
     * Sends no body; refreshToken calls it synchronously to get a new access token.
     */
    @POST("/v2/auth/refreshToken")
    @Headers("Content-type: application/json")
    fun postRefreshToken(): Call<NetworkResponse<RefreshTokenInfo>>
}
