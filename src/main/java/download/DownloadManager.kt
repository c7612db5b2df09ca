/*
 * Turns a request to download a video's episodes into Aria tasks and stored rows, then keeps those
 * rows current. The downloader's change callback feeds an unlimited channel, and a single
 * coroutine drains it into the store. Another coroutine starts the download service each time the
 * running count rises from zero. Both run in a SupervisorJob IO scope, so a failing child does not
 * cancel the other.
 */
package download

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import downloader.DownloadStore
import downloader.Downloader
import downloads.TaskStatus
import entities.LocalEntity
import entities.TaskEntity
import entity.DownloadEntity
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import top.calmetra.cycapp.download.DownloadService

/**
 * Downloads videos' episodes into the app's files: stores each task, runs it with the
 * [Downloader], stores its state as it changes, and starts the [DownloadService] while any runs.
 */
class DownloadManager(
    private val context: Context,
    val downloader: Downloader,
    private val store: DownloadStore,
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
) {
    /** One episode to download: [index] is its place among the video's episodes. */
    data class Episode(val urlId: Int, val index: Int, val name: String, val url: String)

    private class Change(val id: Long, val state: Int, val fileSize: Long)

    /**
     * UNLIMITED means trySend from the callback never suspends or drops a change, and changes are
     * stored in the order they arrive.
     */
    private val changes = Channel<Change>(Channel.UNLIMITED)

    /** Held while tasks are created and stored, so their changes are stored after them. */
    private val adding = Mutex()

    init {
        downloader.onChange = { id, status, fileSize -> changes.trySend(Change(id, status.state, fileSize)) }
        scope.launch {
            // Waiting for the adding lock means a change that arrives while download is still
            // storing waits until that task's row exists.
            for (change in changes) adding.withLock { store.update(change.id, change.state, change.fileSize) }
        }
        scope.launch {
            // Fires once per rise from 0 to above 0. For example, counts 0, 1, 2, 0, 1 start the
            // service twice.
            downloader.runningCount.map { it > 0 }.distinctUntilChanged().filter { it }.collect {
                ContextCompat.startForegroundService(context, Intent(context, DownloadService::class.java))
            }
        }
    }

    fun statusFlow(id: Long): StateFlow<TaskStatus> = downloader.statusFlow(id)

    /** Downloads the video's episodes that are not downloaded or downloading already. */
    suspend fun download(videoId: Int, title: String, cover: String, episodes: List<Episode>) = adding.withLock {
        // Episodes that already have a stored task, matched by urlId, are skipped whatever their
        // state.
        val stored = store.urlIds(videoId).toSet()
        val dir = File(context.filesDir, "download/$videoId").apply { mkdirs() }
        for (episode in episodes.filter { it.urlId !in stored }) {
            // The extension comes from the last path segment: ".../ep1.m3u8" gives m3u8, and a
            // segment without a dot gives mp4.
            val extension = episode.url.substringAfterLast('/').substringAfterLast('.', "mp4")
            // Files are named by urlId inside download/<videoId>, so distinct urlIds get distinct
            // paths.
            val path = File(dir, "${episode.urlId}.$extension").path
            val id = downloader.create(episode.url, path)
            // A refused task is skipped without storing anything.
            if (id < 0) continue
            store.add(
                LocalEntity(videoId, title, cover),
                TaskEntity(id, videoId, episode.urlId, episode.index, episode.name, episode.url, path, 0, DownloadEntity.WAITING),
            )
        }
    }
}
