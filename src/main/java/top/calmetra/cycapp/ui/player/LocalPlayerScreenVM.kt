package top.calmetra.cycapp.ui.player

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ClipboardManager
import androidx.lifecycle.SavedStateHandle
import androidx.media3.datasource.cache.Cache
import com.arialyy.aria.core.Aria
import com.kuaishou.akdanmaku.render.SimpleRenderer
import com.kuaishou.akdanmaku.render.TypedDanmakuRenderer
import com.kuaishou.akdanmaku.ui.DanmakuPlayer
import data.PlaybackRepository
import data.SettingsStore
import download.DownloadRepository
import download.LocalRepository
import episode.EpisodeItem
import history.HistoryRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import model.Episodes
import network.NetworkClient
import org.orbitmvi.orbit.syntax.Syntax as SimpleSyntax
import player.EpisodeInfo
import player.LocalPlayerState
import db.ProgressDao

class LocalPlayerScreenVM(
    savedStateHandle: SavedStateHandle,
    playbackRepository: PlaybackRepository,
    settingsStore: SettingsStore,
    networkClient: NetworkClient,
    val downloadRepository: DownloadRepository,
    val localRepository: LocalRepository,
    progressDao: ProgressDao,
    historyRepository: HistoryRepository,
    cache: Cache,
) : BasePlayerScreenVM<LocalPlayerState, Any>(
    savedStateHandle,
    playbackRepository,
    settingsStore,
    networkClient,
    progressDao,
    historyRepository,
    cache,
) {
    val isLocal = true


    /**
     * Kept in Compose state; the danmakuPlayer override always returns its current value.
     */
    val playerState = mutableStateOf(DanmakuPlayer(TypedDanmakuRenderer(SimpleRenderer())))

    override val danmakuPlayer get() = playerState.value

    val snackbarHostState = SnackbarHostState()

    override fun createInitialState() =
        LocalPlayerState(null, 0L, emptyList(), emptyList(), null, videoIndex, "", true, "", emptyList(), 0L)

    override val isLocalPlayback get() = isLocal

    override fun shouldShowDanmaku(): Boolean {
        return false
    }

    /**
     * The episode sync runs as its own intent, while the danmaku config is built here and then
     * pushed to the player on the main dispatcher.
     */
    override suspend fun handleIntent(syntax: SimpleSyntax<LocalPlayerState, Any>) {
        intent {
            val episodes = downloadRepository.getEpisodes(videoId)
            syncCompletedDownloads(episodes, videoIndex)
        }
        val danmakuConfig = buildDanmakuConfig()
        launchInViewModel { it.updateConfig(danmakuConfig) }
    }

    override fun onCopyLink(clipboard: ClipboardManager): Job {
        return createNoOpAction()
    }

    override fun onPlayNext(): Job {
        return intent {
            // state.index is an item id, so its list position is found by matching ids. If no item
            // matches, current is -1 and the next episode is the first item.
            val current = state.episodes.indexOfFirst { it.id == state.index }
            state.episodes.getOrNull(current + 1)?.let { selectEpisode(it.id) }
        }
    }

    override fun onReload(): Job {
        return createNoOpAction()
    }

    override fun onPlayPrevious(): Job {
        return intent {
            val current = state.episodes.indexOfFirst { it.id == state.index }
            // With no match, current - 1 is -2, getOrNull gives null and nothing is selected.
            state.episodes.getOrNull(current - 1)?.let { selectEpisode(it.id) }
        }
    }

    override fun onPause() {
    }

    /**
     * Example: with duration 600000 and position 595000 the gap is 5000, under 10000, so -1 is
     * stored instead of the position.
     */
    override fun onProgressChanged(position: Long, duration: Long) {
        // Near the end the stored position is reset to -1
        val nearEnd = duration - position < 10000L
        val nextPosition = if (nearEnd) -1L else position
        // The index is captured now, so a later episode change does not alter which record is
        // written.
        val currentState = stateFlow.value
        // This runs in a fresh scope on IO, outside viewModelScope, so clearing the view model
        // does not cancel the save.
        CoroutineScope(SupervisorJob()).launch(Dispatchers.IO) {
            progressDao.save(videoId, currentState.index, nextPosition)
        }
    }

    override fun onReport(reason: Long, remark: String): Job {
        return createNoOpAction()
    }

    override fun onResume() {
    }

    override fun onSeek(position: Long) {
    }

    override fun onStop() {
    }

    override fun onShare(link: String): Job {
        return createNoOpAction()
    }

    /**
     * Lets actions that do nothing locally still return a Job, as the base contract requires.
     */
    fun createNoOpAction(): Job {
        return intent { }
    }

    override fun onRetry(): Job {
        return createNoOpAction()
    }

    override fun onSelectEpisode(index: Int): Job {
        return intent { selectEpisode(index) }
    }

    /**
     * Tasks are matched to episodes by id, and tasks with no matching episode are dropped. Each
     * kept item takes the episode's index as its id, and the list is sorted by that id. The id
     * parameter is then used to select the starting item.
     */
    suspend fun SimpleSyntax<LocalPlayerState, Any>.syncCompletedDownloads(episodes: List<Episodes>, id: Int) {
        val downloads = Aria.download(this).allCompleteTask
        val episodeList = downloads.mapNotNull { entry ->
            val episode = episodes.find { it.id == entry.id } ?: return@mapNotNull null
            EpisodeItem(episode.index, "file://${entry.filePath}", episode.name, entry.fileSize)
        }.sortedBy { it.id }

        // Total bytes of the matched files; 0 when none matched.
        val size = episodeList.fold(0L) { acc, item -> acc + item.size }
        reduce {
            state.copy(
                episodes = episodeList,
                size = size,
            )
        }
        selectEpisode(id)
    }

    /**
     * Returns without touching state when no item has this id. Otherwise it builds the episode
     * info and restores the saved position, or 0 when nothing is found.
     */
    suspend fun SimpleSyntax<LocalPlayerState, Any>.selectEpisode(index: Int) {
        val episodeItem = state.episodes
            .indexOfFirst { it.id == index }
            .takeIf { it != -1 }
            ?.let { state.episodes[it] } ?: return
        // Example with three items: position 0 gives hasPrevious false and hasNext true; a single
        // item gives false for both.
        val hasPrevious = state.episodes.indexOf(episodeItem) in 1..state.episodes.lastIndex
        val hasNext = state.episodes.indexOf(episodeItem) in 0..state.episodes.lastIndex - 1
        val name = "${state.title} ${episodeItem.name}"
        val episodeInfo = EpisodeInfo(
            episodeItem.url,
            episodeItem.name,
            hasPrevious,
            hasNext,
            name,
        )
        val progress = progressDao.find(videoId, index, true)?.position ?: 0L

        reduce {
            state.copy(
                currentEpisode = episodeInfo,
                position = progress,
                index = index,
            )
        }
    }
}
