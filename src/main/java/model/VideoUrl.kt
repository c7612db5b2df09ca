package model

/** Whether an episode of the route is downloaded: not at all, under way, or finished. */
enum class DownloadStatus { NONE, DOWNLAND, FINISH }

/**
 * One episode of a video's route as the player lists it: [url] plays it, unless [parse] says the
 * server must first resolve it into the media's address.
 */
data class VideoUrl(
    val id: Int,
    val name: String,
    val url: String,
    val parse: Boolean,
    val status: DownloadStatus,
)
