/*
 * Builds a new PlayerController on each call from the stored context and the given media cache,
 * and keeps no reference to it.
 */
package data

import android.content.Context
import androidx.media3.datasource.cache.Cache
import playback.PlayerController

/** Makes the players of the player screens. */
class PlaybackRepository(private val context: Context) {
    fun createPlayer(cache: Cache): PlayerController = PlayerController(context, cache)
}
