package com.solvilin.client

import android.app.Application
import android.content.Context

class OFSApplication : Application() {

    companion object {
        @JvmField
        var context: Context? = null

        @JvmStatic
        fun getContext(): Context = context!!
    }

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
    }
}
