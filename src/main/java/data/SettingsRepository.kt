/*
 * Turns the player settings DataStore into typed flows. Each flow maps every stored snapshot to a
 * value object, fills unset keys with defaults, and reads on the store's dispatcher.
 */
package data

import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/** How the player plays: its playback [speed]. */
data class PlayerConfig(val speed: Float = 1f)

/** The route the user prefers, by [name] or [id] ("" and -1 for none). */
data class SourcePreference(val name: String = "", val id: Int = -1)

/** The player's settings as flows of the stored values, with their defaults. */
class SettingsRepository(val settingsStore: SettingsStore) {
    /**
     * Unset keys read as the defaults of PlayerConfig and SourcePreference: 1f, "" and -1.
     */
    private val speedKey = floatPreferencesKey("player_speed")
    private val sourceNameKey = stringPreferencesKey("source_name")
    private val sourceIdKey = intPreferencesKey("source_id")

    /**
     * flowOn moves the upstream DataStore reads onto the store's dispatcher, while collectors
     * still receive values in their own context.
     */
    fun playerConfigFlow(): Flow<PlayerConfig> = settingsStore.dataStore.data
        .map { PlayerConfig(it[speedKey] ?: 1f) }
        .flowOn(settingsStore.dispatcher)

    /**
     * Name and id are read from the same snapshot, so they always come from one consistent state
     * of the store.
     */
    fun sourcePreferenceFlow(): Flow<SourcePreference> = settingsStore.dataStore.data
        .map { SourcePreference(it[sourceNameKey] ?: "", it[sourceIdKey] ?: -1) }
        .flowOn(settingsStore.dispatcher)
}
