/*
 * Keeps key-value state in one private SharedPreferences file through typed getters and setters.
 * Every write is committed with apply, which updates memory at once and saves to disk in the
 * background.
 */
package app.font

import android.content.Context

/** The SDK's preferences (downloaded fonts, their timestamps, the icon ETag, the cache timestamp). */
class FontDownloader(context: Context) {
    private val prefs = context.getSharedPreferences("rokt_preferences", Context.MODE_PRIVATE)

    fun getStringSet(key: String): Set<String> = prefs.getStringSet(key, null) ?: emptySet()
    fun putStringSet(key: String, value: Set<String>) = prefs.edit().putStringSet(key, value).apply()
    fun getString(key: String): String? = prefs.getString(key, null)
    fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()
    /**
     * A missing key reads as 0, which cannot be told apart from a stored 0.
     */
    fun getLong(key: String): Long = prefs.getLong(key, 0L)
    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()
    fun remove(key: String) = prefs.edit().remove(key).apply()
}
