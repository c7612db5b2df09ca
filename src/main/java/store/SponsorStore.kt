/*
 * Caches the server's sponsor info as JSON in the private "sponsor" preferences and exposes it as
 * a state flow, read once at start.
 */
package store

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import sponsor.SponsorInfo

/** Keeps the last sponsor info read from the server between runs, so the sponsor screen shows it at once. */
class SponsorStore(context: Context) {
    val sponsorInfo = StoredSponsorInfo(context.getSharedPreferences("sponsor", Context.MODE_PRIVATE))
}

/** The stored sponsor info ([flow]: null until one was read). */
class StoredSponsorInfo(private val preferences: SharedPreferences) {
    /**
     * Decoded once at construction; when nothing is stored the value is null.
     */
    private val value = MutableStateFlow(preferences.getString("info", null)?.let { Json.decodeFromString<SponsorInfo>(it) })
    val flow: StateFlow<SponsorInfo?> = value.asStateFlow()

    fun save(info: SponsorInfo) {
        // apply writes in the background, while the flow gets the new value at once.
        preferences.edit().putString("info", Json.encodeToString(info)).apply()
        value.value = info
    }
}
