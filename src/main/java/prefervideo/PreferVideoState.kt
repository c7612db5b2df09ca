package prefervideo

import model.ListStatus
import video.Video

/** The preferred videos screen's state: the list's [title], its [videos], and where their request stands. */
data class PreferVideoState(val title: String, val videos: List<Video>, val status: ListStatus)
