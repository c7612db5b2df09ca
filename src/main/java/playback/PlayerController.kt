/*
 * Shares one ExoPlayer among a player screen's views. Each view adds a listener and gets an id
 * back; release removes that listener, and the player is released once none are left. play only
 * loads a new item when the address changes, so calling it again with the same URL just resumes
 * playback.
 */
package playback

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.kuaishou.akdanmaku.DanmakuConfig

/**
 * One ExoPlayer for a player screen, reading media through [cache]. The screen's views add their
 * listeners and release them by id; the player is released with the last one. [danmakuConfig] is
 * the danmaku config the screen shows, saved when its danmaku view leaves.
 */
class PlayerController(context: Context, cache: Cache) {
    /**
     * Media is read through CacheDataSource, so cached bytes are served from cache and the rest
     * comes from DefaultDataSource.
     */
    val player: ExoPlayer = ExoPlayer.Builder(context)
        .setMediaSourceFactory(
            DefaultMediaSourceFactory(
                CacheDataSource.Factory().setCache(cache).setUpstreamDataSourceFactory(DefaultDataSource.Factory(context)),
            ),
        )
        .build()

    var danmakuConfig = DanmakuConfig()

    /** The address playing, null before the first. */
    var url: String? = null
        private set

    /**
     * Set once the player has been released, so it is never released twice.
     */
    var released = false
        private set

    private val listeners = HashMap<Int, Player.Listener>()
    private var nextId = 0

    /** Adds [listener] to the player; the id releases it. */
    fun addListener(listener: Player.Listener): Int {
        player.addListener(listener)
        // Pre-increment makes ids start at 1: the first listener gets 1, the second 2. Ids are
        // never reused.
        listeners[++nextId] = listener
        return nextId
    }

    /** Plays [url] from [position] (ms); the same address keeps playing where it is. */
    fun play(url: String, position: Long) {
        // For the same address, position is ignored and nothing is reloaded; only playWhenReady is
        // set.
        if (url != this.url) {
            this.url = url
            player.setMediaItem(MediaItem.fromUri(url), position)
            player.prepare()
        }
        player.playWhenReady = true
    }

    /** Removes the listener of [listenerId]; without listeners left the player is released. */
    fun release(listenerId: Int) {
        // An unknown id removes nothing, but the player is still released if no listeners remain.
        listeners.remove(listenerId)?.let(player::removeListener)
        if (listeners.isEmpty() && !released) {
            released = true
            player.release()
        }
    }
}
