/*
 * Gives Gson the type of SiteDetailsInfo for deserialization.
 */
package com.solvilin.client.view.activity

import com.google.gson.reflect.TypeToken
import com.solvilin.client.data.response.SiteDetailsInfo

class ReferAFriendSiteDetailsType : TypeToken<SiteDetailsInfo>() {
}
