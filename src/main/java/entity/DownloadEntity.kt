/*
 * Holds one stored episode download joined with its video's title and cover, with its state as one
 * of the companion's integer codes; completed compares against COMPLETED, so running, paused and
 * failed downloads all read as not finished.
 */
package entity

/** One episode's download with its video's title and cover, as the download lists read it. */
data class DownloadEntity(
    val id: Long,
    val videoId: Int,
    val urlId: Int,
    val episode: Int,
    val title: String,
    val cover: String,
    val episodeTitle: String,
    val filePath: String,
    val fileSize: Long,
    val state: Int,
) {
    val completed: Boolean get() = state == COMPLETED

    companion object {
        // The stored states; only COMPLETED counts as finished.
        const val WAITING = 0
        const val RUNNING = 1
        const val COMPLETED = 2
        const val PAUSED = 3
        const val FAILED = 4
    }
}
