/*
 * Holds the player_settings DataStore and the dispatcher that its readers use.
 */
package data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Delegated at file level so the store is created once per process; a second DataStore on the same
 * file fails at runtime.
 */
private val Context.settings by preferencesDataStore("player_settings")

/** The player's settings (danmaku speed, opacity and font size, the player config), read on [dispatcher]. */
class SettingsStore(context: Context) {
    val dataStore: DataStore<Preferences> = context.settings

    val dispatcher: CoroutineDispatcher = Dispatchers.IO
}
