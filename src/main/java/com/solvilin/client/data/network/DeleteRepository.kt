/*
 * Forwards each call's ids unchanged to RestApiService and returns the Retrofit Call unexecuted,
 * so the caller decides when to run it with execute or enqueue and reads a NetworkResponse of
 * MessageInfo.
 */
package com.solvilin.client.data.network

import com.solvilin.client.data.response.MessageInfo
import com.solvilin.client.data.response.NetworkResponse
import retrofit2.Call

class DeleteRepository constructor(val apiService: RestApiService) {
    fun cancelBooking(clientID: String, bookingID: String): Call<NetworkResponse<MessageInfo>> {
        return apiService.cancelBooking(clientID, bookingID)
    }

    fun declineInvite(clientID: String, sessionID: String, sessionDate: String): Call<NetworkResponse<MessageInfo>> {
        return apiService.declineInvite(clientID, sessionID, sessionDate)
    }
}
