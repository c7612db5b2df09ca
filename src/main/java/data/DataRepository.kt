/*
 * Reads and writes two values in a Preferences DataStore named "data". Each getter maps every
 * stored snapshot to one value with its default, and each setter edits one key.
 */
package data

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The preferencesDataStore delegate gives one DataStore per file name for the process, so every
 * DataRepository shares it.
 */
private val Context.dataStore by preferencesDataStore("data")

/** Values the app stores between runs: the chosen type id and folder (-1 and blank when unset). */
class DataRepository(private val context: Context) {
    private val typeIdKey = intPreferencesKey("type_id")
    private val folderKey = stringPreferencesKey("folder")

    // Emits again whenever any key in the store changes, even when type_id itself did not change.
    fun typeId(): Flow<Int> = context.dataStore.data.map { it[typeIdKey] ?: -1 }

    fun folder(): Flow<String> = context.dataStore.data.map { it[folderKey] ?: "" }

    // edit writes to disk before it returns.
    suspend fun setTypeId(typeId: Int) = context.dataStore.edit { it[typeIdKey] = typeId }

    suspend fun setFolder(folder: String) = context.dataStore.edit { it[folderKey] = folder }
}
