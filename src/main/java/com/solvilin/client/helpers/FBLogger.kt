/*
 * Sends app events to the Facebook SDK for purchases, content views and friend referrals. Each
 * method first reads two string resources and does nothing unless both are non-empty. It then
 * creates a fresh AppEventsLogger for the given activity and logs one event with a parameter
 * Bundle. Only purchased reads shared state: the currency code kept in the default preferences.
 */
package com.solvilin.client.helpers

import android.app.Activity
import android.os.Bundle

import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.solvilin.client.R
import com.solvilin.client.helpers.PreferenceHelper.get

import java.math.BigDecimal
import java.util.Currency

object FBLogger {
    fun purchased(activity: Activity, amount: BigDecimal, title: String,type: String) {
        val appId = activity.resources.getString(R.string.facebook_app_id)
        val fbProtocolScheme = activity.resources.getString(R.string.fb_login_protocol_scheme)
        if (appId.isNotEmpty() && fbProtocolScheme.isNotEmpty()) {
            val logger: AppEventsLogger = AppEventsLogger.newLogger(activity)
            val preferences = PreferenceHelper.defaultPrefs(context = activity)
            // Currency.getInstance throws on a null or unknown code, and the catch below then
            // drops the purchase event entirely.
            val currencyCode: String? = preferences["currencyCode"]

            try {
                val currency = Currency.getInstance(currencyCode)
                val bundle = Bundle()
                bundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currencyCode);
                bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, type)
                bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT, title)
                logger.logPurchase(amount, currency, bundle)

            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    fun viewContent(activity: Activity, contentTitle: String) {
        val appId = activity.resources.getString(R.string.facebook_app_id)
        val fbProtocolScheme = activity.resources.getString(R.string.fb_login_protocol_scheme)
        if (appId.isNotEmpty() && fbProtocolScheme.isNotEmpty()) {
            val logger: AppEventsLogger = AppEventsLogger.newLogger(activity)
            val bundle = Bundle()
            bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT, contentTitle)
            logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, bundle)
        }
    }

    fun referFriend(activity: Activity, email: String, site: String) {
        val appId = activity.resources.getString(R.string.facebook_app_id)
        val fbProtocolScheme = activity.resources.getString(R.string.fb_login_protocol_scheme)
        if (appId.isNotEmpty() && fbProtocolScheme.isNotEmpty()) {
            val logger: AppEventsLogger = AppEventsLogger.newLogger(activity)
            val bundle = Bundle()
            bundle.putString("email", email)
            bundle.putString("site", site)
            // ReferFriend is a custom event name, and email and site go out as custom string
            // parameters rather than SDK constants.
            logger.logEvent("ReferFriend", bundle)

        }
    }
}
