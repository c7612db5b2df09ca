/*
 * Describes the online player screen as one immutable state, plus the one-off commands its view
 * model sends. The state also implements the shared player.PlayerState, so the shared player views
 * accept it. PlayInfo is what plays now. When not given, network starts as UNKNOWN and error as
 * null.
 */
package state

import com.kuaishou.akdanmaku.DanmakuConfig
import data.Danmaku
import data.PlayerConfig
import model.VideoUrl
import top.calmetra.cycapp.ui.player.PlayerError
import video.VideoDetail

/**
 * The online player's screen: the video's [detail], the chosen route ([routeName]) and its
 * episodes ([videoUrls]), the episode playing ([index], from [startPosition], [playInfo]), the
 * danmaku found by a search ([searchResults]) and how many are loaded ([danmakuCount]), the
 * settings, the last saved position ([savedPosition]), favourite and network, and the last [error].
 */
data class PlayerState(
    val title: String,
    val detail: VideoDetail?,
    val startPosition: Long,
    val index: Int,
    val routeName: String,
    val videoUrls: List<VideoUrl>,
    val searchResults: List<Danmaku>,
    val savedPosition: Long,
    val playInfo: PlayInfo?,
    val playerConfig: PlayerConfig?,
    val screenMode: ScreenMode,
    val danmakuConfig: DanmakuConfig?,
    val danmakuCount: Int,
    val isFavorite: Boolean,
    val network: Network = Network.UNKNOWN,
    val error: PlayerError? = null,
) : player.PlayerState

/** What plays: the media's [url], the episode's [name], whether there is a next or previous one, and the [title] shown. */
data class PlayInfo(
    val url: String,
    val name: String?,
    val hasNext: Boolean,
    val hasPrevious: Boolean,
    val title: String,
)

/** The player fills its screen's width (NORMAL) or the whole screen in landscape (FULLSCREEN). */
enum class ScreenMode { NORMAL, FULLSCREEN }

/** The connection the device is on. */
enum class Network { UNKNOWN, NONE, WIFI, CELLULAR }

/** What the player view model asks its screen to do once. */
sealed interface PlayerSideEffect

/**
 * A message for the screen to show once as a toast.
 */
data class ShowToast(val message: String) : PlayerSideEffect

/**
 * Asks the screen to pause playback; as a data object it carries nothing.
 */
data object PlayerPause : PlayerSideEffect

/**
 * Asks the screen to resume playback.
 */
data object PlayerResume : PlayerSideEffect

/**
 * Asks the screen to stop playback.
 */
data object PlayerStop : PlayerSideEffect
