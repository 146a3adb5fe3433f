/*
 * Sets up process-wide services when the app starts: onCreate stores the application context in
 * the companion so getContext can hand it out, starts OneSignal with an opened-notification
 * handler, and builds Instabug with shake invocation only when the instaBug boolean resource is
 * true.
 */
package com.solvilin.client

import android.app.Application
import android.content.Context
import com.instabug.library.Instabug
import com.instabug.library.invocation.InstabugInvocationEvent
import com.onesignal.OneSignal
import com.solvilin.client.extensions.AppComponent
import com.solvilin.client.onesignal.MyNotificationOpenedHandler

class OFSApplication : Application() {

    companion object {
        @JvmField
        var context: Context? = null

        /**
         * Throws NullPointerException if called before onCreate has assigned context.
         */
        @JvmStatic
        fun getContext(): Context = context!!
    }

    val appComponent by lazy { AppComponent(this) }

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
        // Pushes: MyNotificationExtenderService (manifest) shows and stores them, the handler opens the app
        OneSignal.startInit(this).setNotificationOpenedHandler(MyNotificationOpenedHandler()).init()
        if (resources.getBoolean(R.bool.instaBug)) {
            Instabug.Builder(this, getString(R.string.instabugToken))
                .setInvocationEvents(InstabugInvocationEvent.SHAKE).build()
        }
    }
}
