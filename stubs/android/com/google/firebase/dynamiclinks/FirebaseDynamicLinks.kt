/*
 * Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links), whose short-link
 * server can't be had here: a link is built from the parameters given, in the long form
 * <domain>/?link=<deep link>&apn=<Android package>[&ibi=<iOS bundle>&isi=<App Store id>],
 * which opens the deep link as the short link would.
 */
package com.google.firebase.dynamiclinks

class FirebaseDynamicLinks private constructor() {

    companion object {
        private val instance = FirebaseDynamicLinks()

        @JvmStatic
        fun getInstance(): FirebaseDynamicLinks = instance
    }

    fun createDynamicLink(): DynamicLink.Builder = DynamicLink.Builder()
}
