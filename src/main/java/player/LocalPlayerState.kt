package player

import data.Danmaku
import episode.EpisodeItem
import model.VideoUrl
import top.calmetra.cycapp.ui.player.PlayerError

/**
 * The local player's screen: the episode playing ([currentEpisode], from [position] ms, its
 * [index]), the video's downloaded [episodes] and their [size] together, and the video's [title].
 * The rest are the online player's (danmaku search results, error, route and its episodes); the
 * local player leaves them as they start.
 */
data class LocalPlayerState(
    val currentEpisode: EpisodeInfo?,
    val position: Long,
    val episodes: List<EpisodeItem>,
    val searchResults: List<Danmaku>,
    val error: PlayerError?,
    val index: Int,
    val title: String,
    val isLocal: Boolean,
    val routeName: String,
    val videoUrls: List<VideoUrl>,
    val size: Long,
) : PlayerState

/** What plays: the file's [url], the episode's [name], whether there is a previous or next episode, and the [title] shown. */
data class EpisodeInfo(
    val url: String,
    val name: String,
    val hasPrevious: Boolean,
    val hasNext: Boolean,
    val title: String,
)
