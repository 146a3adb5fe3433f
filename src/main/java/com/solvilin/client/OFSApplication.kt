package com.solvilin.client

import android.app.Application
import android.content.Context
import com.instabug.library.Instabug
import com.instabug.library.invocation.InstabugInvocationEvent
import com.solvilin.client.extensions.AppComponent

class OFSApplication : Application() {

    companion object {
        @JvmField
        var context: Context? = null

        @JvmStatic
        fun getContext(): Context = context!!
    }

    val appComponent by lazy { AppComponent(this) }

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
        if (resources.getBoolean(R.bool.instaBug)) {
            Instabug.Builder(this, getString(R.string.instabugToken))
                .setInvocationEvents(InstabugInvocationEvent.SHAKE).build()
        }
    }
}
