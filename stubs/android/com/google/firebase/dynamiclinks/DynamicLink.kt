/*
 * Stand-in for Firebase Dynamic Links' DynamicLink and its builders (see FirebaseDynamicLinks.kt):
 * buildShortDynamicLink() answers at once with the link built from the parameters.
 */
package com.google.firebase.dynamiclinks

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class DynamicLink private constructor() {

    class AndroidParameters private constructor(val packageName: String) {
        class Builder(private val packageName: String) {
            fun build() = AndroidParameters(packageName)
        }
    }

    class IosParameters private constructor(val bundleId: String, val appStoreId: String) {
        class Builder(private val bundleId: String) {
            private var appStoreId = ""

            fun setAppStoreId(appStoreId: String): Builder = apply { this.appStoreId = appStoreId }

            fun build() = IosParameters(bundleId, appStoreId)
        }
    }

    class Builder internal constructor() {
        private var link: Uri? = null
        private var domainUriPrefix = ""
        private var android: AndroidParameters? = null
        private var ios: IosParameters? = null

        fun setLink(link: Uri): Builder = apply { this.link = link }

        fun setDomainUriPrefix(domainUriPrefix: String): Builder = apply { this.domainUriPrefix = domainUriPrefix }

        fun setAndroidParameters(parameters: AndroidParameters): Builder = apply { android = parameters }

        fun setIosParameters(parameters: IosParameters): Builder = apply { ios = parameters }

        fun buildShortDynamicLink(): Task<ShortDynamicLink> {
            val builder = Uri.parse(domainUriPrefix.trimEnd('/') + "/").buildUpon()
            link?.let { builder.appendQueryParameter("link", it.toString()) }
            android?.let { builder.appendQueryParameter("apn", it.packageName) }
            ios?.let {
                builder.appendQueryParameter("ibi", it.bundleId)
                if (it.appStoreId.isNotEmpty()) builder.appendQueryParameter("isi", it.appStoreId)
            }
            val uri = builder.build()
            // The Task is already complete and never fails, even with no link or domain prefix
            // set, whereas the real builder sends the parameters to the Dynamic Links server, and
            // that call can fail.
            return Tasks.forResult(object : ShortDynamicLink {
                override val shortLink: Uri = uri
            })
        }
    }
}
