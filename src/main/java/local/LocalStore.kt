/*
 * Thin wrapper over a private SharedPreferences file that holds string values only.
 */
package local

import android.content.Context

/** A small store of the player's own values on the device (a preferences file named [name]). */
class LocalStore(context: Context, name: String) {
    private val preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * Returns null when the key has never been stored.
     */
    fun get(key: String): String? = preferences.getString(key, null)

    /**
     * apply saves asynchronously and reports nothing back, so a failed write goes unnoticed.
     */
    fun put(key: String, value: String) = preferences.edit().putString(key, value).apply()
}
