/*
 * Sends every write through the private edit helper, which commits with apply. Reads return the
 * default when the key is absent; otherwise they read the value as the type the caller asks for.
 * The JvmName functions give Java callers the same set and get under names they can call.
 */
package com.solvilin.client.helpers

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/**
 * The app's default shared preferences, read and written by key: prefs["key"] = value, prefs["key", default].
 */
object PreferenceHelper {

    fun defaultPrefs(context: Context?): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Opens one editor for each write; apply updates memory at once and writes to disk afterwards.
     */
    private inline fun SharedPreferences.edit(operation: (SharedPreferences.Editor) -> Unit) {
        val editor = this.edit()
        operation(editor)
        editor.apply()
    }

    /**
     * puts a value for the key; null removes it
     */
    operator fun SharedPreferences.set(key: String, value: Any?) {
        // Only String, Int, Boolean, Float and Long are stored; any other type, such as Double,
        // throws.
        when (value) {
            null -> edit { it.remove(key) }
            is String -> edit { it.putString(key, value) }
            is Int -> edit { it.putInt(key, value) }
            is Boolean -> edit { it.putBoolean(key, value) }
            is Float -> edit { it.putFloat(key, value) }
            is Long -> edit { it.putLong(key, value) }
            else -> throw UnsupportedOperationException("Not yet implemented")
        }
    }

    @JvmName("setValue")
    operator fun set(prefs: SharedPreferences, key: String, value: Any?) {
        prefs[key] = value
    }

    /**
     * finds the value of the key, or the default when there is none
     */
    inline operator fun <reified T : Any> SharedPreferences.get(key: String, defaultValue: T? = null): T? {
        // An absent key returns defaultValue, which may be null; for example,
        // prefs["pendingProperties", false] with no key gives false. A present key is read by the
        // reified type T, so the fallbacks below are not what comes back.
        if (!contains(key)) return defaultValue
        return when (T::class) {
            String::class -> getString(key, defaultValue as? String) as T?
            Int::class -> getInt(key, defaultValue as? Int ?: -1) as T?
            Boolean::class -> getBoolean(key, defaultValue as? Boolean ?: false) as T?
            Float::class -> getFloat(key, defaultValue as? Float ?: -1f) as T?
            Long::class -> getLong(key, defaultValue as? Long ?: -1) as T?
            else -> throw UnsupportedOperationException("Not yet implemented")
        }
    }

    @JvmName("getValue")
    inline fun <reified T : Any> get(prefs: SharedPreferences, key: String, defaultValue: T? = null): T? =
        prefs[key, defaultValue]

    /**
     * Does the same read as the function above with the arguments in another order, under a
     * separate Java name.
     */
    @JvmName("getValueOrDefault")
    inline fun <reified T : Any> get(key: String, defaultValue: T?, prefs: SharedPreferences): T? =
        prefs[key, defaultValue]
}
