/*
 * Abstract view model shared by player screens: it holds the repositories, a player session and a
 * lazily built DanmakuSetup, and turns stored danmaku slider settings into a DanmakuConfig.
 * Subclasses supply the danmaku player and every playback action. Video id, index and name are
 * read from the saved state handle on each access. launchInViewModel and buildDanmakuConfig are
 * used together: build the config in a coroutine, then apply it to the player on the main
 * dispatcher.
 */
package top.calmetra.cycapp.ui.player

import androidx.compose.ui.platform.ClipboardManager
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.media3.datasource.cache.Cache
import com.kuaishou.akdanmaku.DanmakuConfig
import com.kuaishou.akdanmaku.ui.DanmakuPlayer
import data.PlaybackRepository
import data.SettingsStore
import history.HistoryRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import network.NetworkClient
import player.PlayerSession
import player.PlayerState
import db.ProgressDao
import top.calmetra.cycapp.BaseVM
import util.firstResult

abstract class BasePlayerScreenVM<STATE : PlayerState, SIDE_EFFECT>(
    savedStateHandle: SavedStateHandle,
    val playbackRepository: PlaybackRepository,
    val settingsStore: SettingsStore,
    val networkClient: NetworkClient,
    val progressDao: ProgressDao,
    val historyRepository: HistoryRepository,
    val cache: Cache,
) : BaseVM<STATE, SIDE_EFFECT>(savedStateHandle) {

    val showDanmaku = true

    /**
     * Built only on first access and given this view model.
     */
    val danmakuSetup: Lazy<DanmakuSetup> = lazy { DanmakuSetup(this) }

    val playerSession = PlayerSession()

    /**
     * Slider scale for danmaku speed and font size; its last value is also their default.
     */
    val progressRange: IntRange = 0..100

    /**
     * Slider scale for danmaku opacity; half its last value, 100, is the opacity default.
     */
    val alphaRange: IntRange = 0..200

    /**
     * Float range that speed and font size sliders map onto.
     */
    val playbackSpeedRange: ClosedFloatingPointRange<Float> = 0f..1f

    /**
     * Float range that the opacity slider maps onto for the config alpha.
     */
    val danmakuOpacityRange: ClosedFloatingPointRange<Float> = 0f..2f

    /**
     * Returns true here unless a subclass overrides it.
     */
    open fun shouldShowDanmaku(): Boolean = showDanmaku
    abstract val danmakuPlayer: DanmakuPlayer

    abstract fun onPlayPrevious(): Job

    abstract fun onPlayNext(): Job

    abstract fun onRetry(): Job

    abstract fun onReload(): Job

    abstract fun onSelectEpisode(index: Int): Job

    abstract fun onReport(reason: Long, remark: String): Job

    abstract fun onCopyLink(clipboard: ClipboardManager): Job

    abstract fun onShare(link: String): Job

    abstract fun onPause()

    abstract fun onResume()

    abstract fun onStop()

    abstract fun onProgressChanged(position: Long, duration: Long)

    abstract fun onSeek(position: Long)

    /**
     * Default no-ops; the danmaku actions return an empty intent so callers still get a Job.
     */
    open fun onPositionChanged(position: Long) {}

    open fun sendDanmaku(time: Long, content: String): Job = intent { }

    open fun searchDanmaku(keyword: String): Job = intent { }

    /**
     * Falls back to -1 when no video id was saved.
     */
    val videoId: Int get() = savedStateHandle["video_id"] ?: -1

    val videoIndex: Int get() = savedStateHandle["video_index"] ?: 0

    val videoName: String get() = savedStateHandle["video_name"] ?: ""

    open val isLocalPlayback: Boolean get() = false

    /**
     * danmakuPlayer is read inside the coroutine, so the action sees whichever player is current
     * when it runs on Main. The job is tied to viewModelScope.
     */
    fun launchInViewModel(action: (DanmakuPlayer) -> Unit) {
        viewModelScope.launch(Dispatchers.Main) {
            action(danmakuPlayer)
        }
    }

    /**
     * Each setting is the first value from the data store; the `!!` on a missing key means the
     * getOrElse default is what the fallback path supplies. Defaults: speed 100, opacity 100, font
     * size 100.
     */
    suspend fun buildDanmakuConfig(): DanmakuConfig {
        val danmakuSpeedDefault = progressRange.last
        val danmakuOpacityDefault = alphaRange.last / 2
        val danmakuFontSizeDefault = progressRange.last
        val danmakuSpeed = settingsStore.dataStore.data
            .map { it[SettingsDanmakuSpeed]!! }
            .flowOn(settingsStore.dispatcher)
            .firstResult()
            .getOrElse { danmakuSpeedDefault }
        val danmakuOpacity = settingsStore.dataStore.data
            .map { it[SettingsDanmakuOpacity]!! }
            .flowOn(settingsStore.dispatcher)
            .firstResult()
            .getOrElse { danmakuOpacityDefault }
        val danmakuFontSize = settingsStore.dataStore.data
            .map { it[SettingsDanmakuFontSize]!! }
            .flowOn(settingsStore.dispatcher)
            .firstResult()
            .getOrElse { danmakuFontSizeDefault }
        // With defaults, opacity 100 on 0..200 to 0..2 gives 2/200*(100-200)+2 = 1.0, and speed
        // 100 on 0..100 to 0..1 gives 1/100*0+1 = 1.0. Font size also maps onto the speed range.
        return DanmakuConfig(
            alpha = rangeToValue(danmakuOpacity, alphaRange, danmakuOpacityRange),
            scrollSpeedFactor = rangeToValue(danmakuSpeed, progressRange, playbackSpeedRange),
            textSizeScale = rangeToValue(danmakuFontSize, progressRange, playbackSpeedRange),
        )
    }

    /**
     * Maps a float linearly from fromRange into the integer range, truncating toward zero; it
     * reverses rangeToValue. Example: 1.0 from 0..2 into 0..200 gives 0 + (1.0*100).toInt() = 100.
     */
    fun scaleToRange(
        value: Float,
        fromRange: ClosedFloatingPointRange<Float>,
        toRange: IntRange
    ): Int {
        return toRange.first + ((value - fromRange.start) * ((toRange.last - toRange.first) / (fromRange.endInclusive - fromRange.start))).toInt()
    }

    companion object {
        /**
         * Linear map anchored at the top: fromRange.last becomes toRange.endInclusive and each
         * step below it subtracts the span ratio. Example: 50 on 0..100 into 0..1 gives
         * 0.01*(50-100)+1 = 0.5.
         */
        fun rangeToValue(
            value: Int,
            fromRange: IntRange,
            toRange: ClosedFloatingPointRange<Float>,
        ): Float {
            return (toRange.endInclusive - toRange.start) / (fromRange.last - fromRange.first) *
                    (value - fromRange.last) + toRange.endInclusive
        }
    }
}
