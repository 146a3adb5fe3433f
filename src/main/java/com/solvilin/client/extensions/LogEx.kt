/*
 * Log wrappers that write a null message as "null", plus a TAG holding the class's simple name cut
 * to 23 characters.
 */
package com.solvilin.client.extensions

import android.util.Log

internal val <T : Any> T.TAG: String get() = javaClass.simpleName.take(23)

object LogEx {
    fun d(tag: String, msg: String?) {
        Log.d(tag, msg.toString())
    }

    fun i(tag: String, msg: String?) {
        Log.i(tag, msg.toString())
    }

    fun e(tag: String, msg: String?, tr: Throwable? = null) {
        Log.e(tag, msg.toString(), tr)
    }
}
