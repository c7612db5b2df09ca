/*
 * Exposes the DownloadManager's single Downloader in two shapes: wrapped in Service for the
 * service side, and directly as downloadState.
 */
package downloader

import download.DownloadManager

/** Runs the video downloads: the activity's and the service's side of the [DownloadManager]. */
class VideoDownloadController(private val manager: DownloadManager) {
    /** [taskManager] runs the tasks; its resumeAllTask resumes every unfinished one. */
    class Service(val taskManager: Downloader)

    /**
     * Built once, so service() returns the same wrapper on every call.
     */
    private val service = Service(manager.downloader)

    fun service() = service

    /** The downloads as they run: each task's status and how many are running. */
    val downloadState: Downloader get() = manager.downloader
}
