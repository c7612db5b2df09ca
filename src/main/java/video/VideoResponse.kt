package video

import kotlinx.serialization.Serializable

/** One page of videos, [list], and how many there are in all, [total]. */
@Serializable
data class VideoResponse(
    val total: Int = 0,
    val list: List<Video> = emptyList(),
)
