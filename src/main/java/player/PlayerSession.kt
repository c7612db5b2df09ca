/*
 * Keeps a player screen's controller and download tasks for the view model's life, building a
 * controller only when none is stored or the stored one is released.
 */
package player

import entity.DownloadEntity
import kotlinx.coroutines.flow.MutableStateFlow
import playback.PlayerController

/**
 * What a player screen keeps while its view model lives: its ExoPlayer, kept across
 * recompositions until its last listener releases it, and the download tasks of its video.
 */
class PlayerSession {
    /**
     * Null until the first controller call.
     */
    private var controller: PlayerController? = null

    val downloadTasks = MutableStateFlow<List<DownloadEntity>>(emptyList())

    /** The live controller, or a new one from [create] once the last was released. */
    fun controller(create: () -> PlayerController): PlayerController =
        controller?.takeUnless { it.released } ?: create().also { controller = it }
}
