/*
 * Reads the download database for the screens. DownloadRepository takes one snapshot of all tasks
 * and keeps one video's, and LocalRepository looks a video up by its id.
 */
package download

import entities.LocalEntity
import kotlinx.coroutines.flow.first
import model.Episodes
import storage.LocalDao
import storage.TaskDao

/** The stored episode downloads of the videos. */
class DownloadRepository(private val taskDao: TaskDao) {
    /** The episodes of video [videoId] that have a download task, in the order they were added. */
    suspend fun getEpisodes(videoId: Int): List<Episodes> =
        taskDao.tasks().first().filter { it.videoId == videoId }.map { Episodes(it.id, it.episode, it.episodeTitle) }
}

/** The downloaded videos (their titles and covers). */
class LocalRepository(private val localDao: LocalDao) {
    /**
     * Null when no row exists for the video.
     */
    suspend fun find(videoId: Int): LocalEntity? = localDao.find(videoId)
}
