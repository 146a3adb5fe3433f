/*
 * Sends analytics events to Firebase Analytics, each call building a fresh Bundle and logging it
 * under a fixed event name. Most methods log "user_event" with category, action and label. All
 * except logSiteEvent add the "siteName" value read from the default preferences as
 * event_dimension1. The package, session and banner variants each put one extra caller-supplied
 * string into event_dimension2, and purchases log "ecommerce_purchase" with a single-item list. No
 * state is kept between calls, so the methods can be called in any order.
 */
package com.solvilin.client.helpers

import android.app.Activity
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

object GTMLogger {

    /**
     * Unlike the other methods, this one does not read preferences, so no site name is attached to
     * the event.
     */
    fun logSiteEvent(activity: Activity, pCategory: String, pAction: String, pLabel: String){
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity)
        val mParam = Bundle()
        mParam.putString("event_category", pCategory)
        mParam.putString("event_action", pAction)
        mParam.putString("event_label", pLabel)
        mFirebaseAnalytics.logEvent("user_event", mParam)
    }

    fun logEvent(activity: Activity, pCategory: String, pAction: String, pLabel: String){
        // When no "siteName" has been stored yet, the null default is put into event_dimension1
        // as-is.
        val mSiteName = PreferenceHelper.defaultPrefs(activity).getString("siteName", null)
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity)
        val mParam = Bundle()
        mParam.putString("event_category", pCategory)
        mParam.putString("event_action", pAction)
        mParam.putString("event_label", pLabel)
        mParam.putString("event_dimension1", mSiteName)
        mFirebaseAnalytics.logEvent("user_event", mParam)
    }

    fun logPackageEvent(activity: Activity, pCategory: String, pAction: String, pLabel: String, packageType:String){
        val mSiteName = PreferenceHelper.defaultPrefs(activity).getString("siteName", null)
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity)
        val mParam = Bundle()
        mParam.putString("event_category", pCategory)
        mParam.putString("event_action", pAction)
        mParam.putString("event_label", pLabel)
        mParam.putString("event_dimension1", mSiteName)
        // Session and banner events use the same event_dimension2 key for their own values, so
        // reports can tell these three kinds apart only by category, action or label.
        mParam.putString("event_dimension2", packageType)
        mFirebaseAnalytics.logEvent("user_event", mParam)
    }

    fun logSessionEvent(activity: Activity, pCategory: String, pAction: String, pLabel: String, sessionDate: String){
        val mSiteName = PreferenceHelper.defaultPrefs(activity).getString("siteName", null)
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity)
        val mParam = Bundle()
        mParam.putString("event_category", pCategory)
        mParam.putString("event_action", pAction)
        mParam.putString("event_label", pLabel)
        mParam.putString("event_dimension1", mSiteName)
        mParam.putString("event_dimension2", sessionDate)
        mFirebaseAnalytics.logEvent("user_event", mParam)
    }

    fun logBannerEvent(activity: Activity, pCategory: String, pAction: String, pLabel: String, bannerType:String){
        val mSiteName = PreferenceHelper.defaultPrefs(activity).getString("siteName", null)
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity)
        val mParam = Bundle()
        mParam.putString("event_category", pCategory)
        mParam.putString("event_action", pAction)
        mParam.putString("event_label", pLabel)
        mParam.putString("event_dimension1", mSiteName)
        mParam.putString("event_dimension2", bannerType)
        mFirebaseAnalytics.logEvent("user_event", mParam)
    }

    /**
     * itemPrice is set on the item element, while itemFinalPrice becomes the event's total
     * "value".
     */
    fun logPurchaseEvent(activity: Activity, itemName: String, itemCategory: String, itemCurrency: String, itemPrice: Double, itemFinalPrice:Double, checkoutID:String){
        val mSiteName = PreferenceHelper.defaultPrefs(activity).getString("siteName", null)
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity)
        val mParamElement = Bundle()
        mParamElement.putString("item_name", itemName)
        mParamElement.putString("item_category", itemCategory)
        mParamElement.putDouble("price", itemPrice)
        mParamElement.putString("currency", "USD")
        mParamElement.putString("event_dimension1", mSiteName)
        // The quantity is fixed at 1, matching the one item this event carries.
        mParamElement.putLong("quantity", 1)


        // The list always holds exactly one Bundle and is attached under "items" through
        // putSerializable.
        val mParamChild = ArrayList<Bundle>()
        mParamChild.add(mParamElement)

        val mParam = Bundle()
        mParam.putSerializable("items", mParamChild)
        mParam.putString("item_list", itemCategory)
        mParam.putString("transaction_id", checkoutID)
        mParam.putDouble("value", itemFinalPrice)
        // The site name is set both on the item Bundle and on the event Bundle, so it is present
        // at both levels.
        mParam.putString("event_dimension1", mSiteName)
        mParam.putString("currency", "USD")
        mFirebaseAnalytics.logEvent("ecommerce_purchase", mParam)
    }
}
