/*
 * Tracks each video's favourite flag. The server is asked once per collection, answers are merged
 * into a shared in-memory map, and every collector of a video's flow follows that map.
 */
package data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.update
import kotlinx.serialization.Serializable
import network.NetworkClient

@Serializable
class FavoriteRequest(val videoId: Int)

@Serializable
class FavoriteState(val favorite: Boolean = false)

/** Whether the user keeps a video among their favourites, on the server. */
class FavoriteRepository(private val networkClient: NetworkClient) {
    /**
     * Shared by all flows. Each update replaces the whole map, so a toggle reaches every open flow
     * of that video.
     */
    private val known = MutableStateFlow<Map<Int, Boolean>>(emptyMap())

    /** The video's state: the server's, then each change made here. */
    fun favoriteFlow(videoId: Int): Flow<Boolean> = flow {
        val state = networkClient.call<FavoriteRequest, FavoriteState>("favorite/state", FavoriteRequest(videoId)).favorite
        known.update { it + (videoId to state) }
        // Emits again whenever any video's entry changes, with this video's current value;
        // mapNotNull skips maps that hold no entry for it.
        emitAll(known.mapNotNull { it[videoId] })
    }

    /** Adds the video to the favourites, or takes it out. */
    suspend fun toggle(videoId: Int) {
        // Stores the state the server returns rather than flipping the cached one, so the map ends
        // on the server's answer.
        val state = networkClient.call<FavoriteRequest, FavoriteState>("favorite/toggle", FavoriteRequest(videoId)).favorite
        known.update { it + (videoId to state) }
    }
}
