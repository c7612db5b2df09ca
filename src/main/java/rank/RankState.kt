package rank

import model.ListStatus
import section.HomeSection
import video.Video

/**
 * The rank screen's state: the rank's [title], the [sections] (types) it can be shown for, its
 * [videos], most watched first, where their request stands, and the chosen [section].
 */
data class RankState(
    val title: String,
    val sections: List<HomeSection>,
    val videos: List<Video>,
    val status: ListStatus,
    val section: HomeSection = HomeSection.DEFAULT,
)
