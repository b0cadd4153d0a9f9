/*
 * Reads and writes long and string values in one private SharedPreferences file named after the
 * library package.
 */
package com.raltetia.roktsdk.internal.util

import android.content.Context

private const val LIBRARY_PACKAGE_NAME = "com.raltetia.roktsdk"

/** The legacy SDK's preferences. */
internal class PreferenceUtil(context: Context) {
    private val prefs = context.getSharedPreferences(LIBRARY_PACKAGE_NAME, Context.MODE_PRIVATE)

    fun getLong(key: String, default: Long): Long = prefs.getLong(key, default)
    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()
    /**
     * Returns null when the key is absent; the put methods use apply, so their writes persist
     * asynchronously.
     */
    fun getString(key: String): String? = prefs.getString(key, null)
    fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()
}
