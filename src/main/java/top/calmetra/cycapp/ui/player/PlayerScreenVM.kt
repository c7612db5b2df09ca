/*
 * Drives the player screen through an Orbit-style container: suspend helpers take the intent
 * syntax, read `state` and commit changes with `reduce`, while the base class's
 * `updatePlayerState` holds error and danmaku settings. Startup fetches the video detail and
 * starts several observer intents. Playback flows from fetchVideoInfo, which picks the route,
 * episode and start position, to selectEpisode or loadPlaylist, which reset per-episode fields,
 * then resolveAndPlay, which refreshes the URL list, and finally playVideoUrl, which resolves one
 * URL into PlayInfo. Player callbacks then save progress to history and start danmaku loads ahead
 * of the playhead.
 */
package top.calmetra.cycapp.ui.player

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.media3.datasource.cache.Cache
import com.kuaishou.akdanmaku.render.SimpleRenderer
import com.kuaishou.akdanmaku.render.TypedDanmakuRenderer
import com.kuaishou.akdanmaku.ui.DanmakuPlayer
import data.SettingsStore
import data.DanmakuRepository
import data.FavoriteRepository
import db.ProgressDao
import data.SettingsRepository
import download.DownloadManager
import entity.DownloadEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.minutes
import local.LocalStore
import ly.count.android.sdk.Countly
import data.PlaybackRepository
import model.DownloadStatus
import model.VideoUrl
import org.orbitmvi.orbit.syntax.Syntax as SimpleSyntax
import state.PlayInfo
import state.PlayerPause
import state.PlayerResume
import state.PlayerSideEffect
import state.PlayerState
import state.PlayerStop
import state.ScreenMode
import state.ShowToast
import usecase.ReportUseCase
import usecase.SearchUseCase
import usecase.ShareUseCase
import util.awaitResult
import video.VideoRepository
import history.HistoryRepository

/**
 * The shared repository supplies the network client both to the base class and to a
 * HistoryRepository built here from localStore; localStore and cacheStore have the same type.
 */
class PlayerScreenVM(
    handle: SavedStateHandle,
    val localStore: LocalStore,
    val videoRepository: VideoRepository,
    progressDao: ProgressDao,
    val cacheStore: LocalStore,
    val settingsRepository: SettingsRepository,
    sharedVideoRepository: VideoRepository,
    val reportUseCase: ReportUseCase,
    val favoriteRepository: FavoriteRepository,
    val danmakuRepository: DanmakuRepository,
    val shareUseCase: ShareUseCase,
    val searchUseCase: SearchUseCase,
    val downloadManager: DownloadManager,
    settingsStore: SettingsStore,
    playbackRepository: PlaybackRepository,
    cache: Cache,
) : BasePlayerScreenVM<PlayerState, PlayerSideEffect>(
    handle,
    playbackRepository,
    settingsStore,
    sharedVideoRepository.networkClient,
    progressDao,
    HistoryRepository(localStore, sharedVideoRepository.networkClient),
    cache,
) {
    var danmakuFlow: Flow<*>? = null
    var searchFlow: Flow<*>? = null
    val episodeListState = LazyGridState()
    val danmakuRenderer = TypedDanmakuRenderer(SimpleRenderer())
    val danmakuPlayerState: MutableState<DanmakuPlayer> = mutableStateOf(
        DanmakuPlayer(danmakuRenderer)
    )
    var currentIndex = -1
    var onDanmakuAction: () -> Unit = {}
    /**
     * Compared against the playhead plus one minute in onPositionChanged; loadPlaylist sets it
     * back to 0 so danmaku loading starts over for each episode.
     */
    var lastSyncTime = 0L
    var lastPosition = -1L
    var lastDuration = -1L
    var title: String = ""
    var subtitle: String = ""
    var episodeIndex = -1
    /**
     * Holds the danmaku load started by onPositionChanged, so at most one runs at a time;
     * loadPlaylist cancels it when the episode changes.
     */
    var loadJob: Job? = null

    override fun createInitialState() = PlayerState(
        initialTitle(),
        null,
        0L,
        -1,
        "",
        emptyList(),
        emptyList(),
        0L,
        null,
        null,
        ScreenMode.NORMAL,
        null,
        -1,
        false,
    )

    override suspend fun handleIntent(syntax: SimpleSyntax<PlayerState, PlayerSideEffect>) {
        // Waits 400 ms, then launches each routine as its own intent, so a long-running observer
        // does not hold up the rest of this method.
        delay(400L)
        intent { fetchVideoInfo(this, false) }
        intent { observeDownloadTasks(this) }
        intent { observeDanmakuSettings(this) }
        intent { observePlayerSettings(this) }
        intent { observeHistory(this) }
        intent { observeFavorite(this) }
        intent { observeNetwork(this) }
        // Both configs are read once here; first() takes only the current value, so later changes
        // must come from the observer intents. The danmaku config goes through updatePlayerState,
        // but the player config goes into Orbit state.
        val config = loadDanmakuConfig()
        updatePlayerState { it.copy(danmakuConfig = config) }
        val playerConfig = settingsRepository.playerConfigFlow().first()
        syntax.reduce { state.copy(playerConfig = playerConfig) }
    }

    /** 发送提示消息 */
    suspend fun showToast(syntax: SimpleSyntax<PlayerState, PlayerSideEffect>, message: String) {
        syntax.postSideEffect(ShowToast(message))
    }

    /** 下载当前线路的全部视频 */
    fun downloadVideos() {
        val value = uiState().value
        val detail = value.detail ?: return
        downloadManager.scope.launch(Dispatchers.IO) {
            downloadManager.download(value.videoUrls, detail)
        }
    }

    /** 加载视频详情，确定线路、集数与起播位置后开始播放 */
    suspend fun fetchVideoInfo(
        syntax: SimpleSyntax<PlayerState, PlayerSideEffect>,
        keepSelection: Boolean,
    ) {
        val preference = settingsRepository.sourcePreferenceFlow().first()
        // An empty name or an id of -1 counts as no preference, and null is passed in its place.
        val sourceName = if (preference.name != "") preference.name else null
        val sourceId = if (preference.id != -1) preference.id else null
        val result = videoRepository.getVideoDetail(sourceName, sourceId, getVideoId()).awaitResult()
        // On failure the error and toast are raised first, then getOrElse below returns without
        // touching state.
        result.exceptionOrNull()?.let { error ->
            error.printStackTrace()
            updatePlayerState { it.copy(error = PlayerError.LOAD_INFO) }
            showToast(syntax, "加载视频信息，发生错误$error")
        }
        val detail = result.getOrElse { return }
        syntax.reduce { state.copy(detail = detail) }
        // The detail is already stored, so the screen can show it even when NO_EPISODE is set and
        // nothing plays.
        if (detail.routes.isEmpty()) {
            updatePlayerState { it.copy(error = PlayerError.NO_EPISODE) }
            return
        }
        val routes = detail.routes
        val history = detail.history
        val hasHistoryRoute = history?.let { record -> routes.any { it.name == record.route } }
        // History wins only if its route still exists in the detail. Otherwise a reload keeps the
        // current index and route from position 0, and a first load starts at index 0 of the first
        // route. Example: history route "B" with routes [A, B] gives history's index and position;
        // routes [A, C] fall through.
        val (index, route, position) = if (hasHistoryRoute == true) {
            Triple(history!!.index, history.route, history.position)
        } else if (keepSelection) {
            Triple(syntax.state.index, syntax.state.routeName, 0L)
        } else {
            Triple(0, routes.first().name, 0L)
        }
        val remoteTime = history?.updateTime ?: 0L
        // 本地记录比云端记录新时使用本地进度
        val record = historyRepository.getHistory(getVideoId(), index, false)
        // The local record wins ties: with remote updateTime 1000 and local 1000, the local
        // position is used. The lookup uses the index chosen above.
        val startPosition = if (record != null && record.updateTime >= remoteTime) record.position else position
        // On first load videoUrls is still empty, so this only records the index and start
        // position. Playback starts once resolveAndPlay has fetched the URLs.
        selectEpisode(syntax, index, startPosition)
        // A route that is already set is kept, even when history names another. updateVideoUrls
        // returns early on an empty route, so this must run before resolveAndPlay.
        if (syntax.state.routeName.isEmpty()) {
            syntax.reduce { state.copy(routeName = route) }
        }
        resolveAndPlay(syntax, true, startPosition)
    }

    /** 解析视频链接并更新播放信息，失败时上报异常 */
    suspend fun playVideoUrl(
        syntax: SimpleSyntax<PlayerState, PlayerSideEffect>,
        videoUrl: VideoUrl,
    ) {
        val index = syntax.state.index
        val urls = syntax.state.videoUrls
        // URLs flagged for parsing go through parseVideoUrl with one retry; all others are played
        // as given.
        val result = if (videoUrl.parse) {
            videoRepository.parseVideoUrl(videoUrl.url).retry(1).awaitResult()
        } else {
            Result.success(videoUrl.url)
        }
        result.onSuccess { url ->
            val hasPrevious = index in 1 until urls.size
            val hasNext = index >= 0 && index < urls.size - 1
            val displayTitle = if (syntax.state.detail != null) {
                "${syntax.state.detail?.name} ${videoUrl.name}"
            } else {
                syntax.state.title
            }
            val playInfo = PlayInfo(url, videoUrl.name, hasNext, hasPrevious, displayTitle)
            syntax.reduce { state.copy(playInfo = playInfo) }
        }
        // Success ends here. Failure sets PARSE_URL, shows a toast and records the error in
        // Countly with the video id, index and raw URL.
        val error = result.exceptionOrNull() ?: return
        updatePlayerState { it.copy(error = PlayerError.PARSE_URL) }
        showToast(syntax, "解析视频链接出现问题")
        val segmentation = mapOf(
            "videoId" to getVideoId().toString(),
            "videoIndex" to index.toString(),
            "videoUrl" to videoUrl.url,
        )
        Countly.sharedInstance().crashes().recordHandledException(error, segmentation)
    }

    /** 选择播放列表中的某一项 */
    suspend fun selectEpisode(
        syntax: SimpleSyntax<PlayerState, PlayerSideEffect>,
        index: Int,
        position: Long,
    ) {
        // Asking for the current index changes nothing, so a restart of the same episode has to
        // call loadPlaylist directly, as resolveAndPlay does with reset set.
        if (syntax.state.index == index) {
            return
        }
        loadPlaylist(syntax, index, position)
    }

    /** 刷新视频链接后播放当前集 */
    suspend fun resolveAndPlay(
        syntax: SimpleSyntax<PlayerState, PlayerSideEffect>,
        reset: Boolean,
        position: Long,
    ) {
        updateVideoUrls(syntax)
        if (!reset) {
            selectEpisode(syntax, syntax.state.index, syntax.state.startPosition)
            return
        }
        loadPlaylist(syntax, syntax.state.index, position)
    }

    /** 加载播放列表并设置当前视频 */
    suspend fun loadPlaylist(
        syntax: SimpleSyntax<PlayerState, PlayerSideEffect>,
        index: Int,
        position: Long,
    ) {
        // Swaps in a fresh DanmakuPlayer for the new episode. It is launched on Main without
        // waiting, so the swap may land after the lines below have run.
        viewModelScope.launch(Dispatchers.Main) {
            danmakuPlayerState.value = DanmakuPlayer(danmakuRenderer)
        }
        // Clears the per-episode tracking; resetting lastSyncTime to 0 makes the next
        // onPositionChanged start a danmaku load.
        lastSyncTime = 0L
        lastPosition = -1L
        episodeIndex = -1
        title = "Loading"
        subtitle = "Loading"
        lastDuration = -1L
        loadJob?.cancel()
        syntax.reduce { state.copy(index = index, startPosition = position) }
        val urls = syntax.state.videoUrls
        // When URLs are not loaded yet, only index and startPosition are stored; otherwise `index`
        // must address an entry of urls.
        if (urls.isNotEmpty()) {
            playVideoUrl(syntax, urls[index])
        }
    }

    /** 拉取当前线路的视频链接，并标记下载状态 */
    suspend fun updateVideoUrls(syntax: SimpleSyntax<PlayerState, PlayerSideEffect>) {
        if (syntax.state.routeName == "") {
            return
        }
        // Download tasks are snapshotted by urlId before the fetch, so the statuses reflect this
        // moment only.
        val tasks = downloadTasks.value.associateBy { it.urlId }
        // retryWhen with attempt < 1 allows exactly one retry after the first failure.
        val result = videoRepository.getVideoUrls(getVideoId(), -1, syntax.state.routeName)
            .retryWhen { _, attempt -> attempt < 1 }
            .awaitResult()
        result.exceptionOrNull()?.let { error ->
            error.printStackTrace()
            updatePlayerState { it.copy(error = PlayerError.UPDATE_URL) }
            showToast(syntax, "更新视频链接出现问题")
        }
        result.onSuccess { items ->
            val urls = items.map { item ->
                val task = tasks[item.id]
                // No task gives NONE, a COMPLETED task gives FINISH, and any other task state
                // gives DOWNLAND.
                val status = when {
                    task == null -> DownloadStatus.NONE
                    task.state == DownloadEntity.COMPLETED -> DownloadStatus.FINISH
                    else -> DownloadStatus.DOWNLAND
                }
                VideoUrl(item.id, item.name, item.url, item.parse, status)
            }
            // On failure this is skipped, so the previous URL list stays in place.
            syntax.reduce { state.copy(videoUrls = urls) }
        }
    }

    override fun onCopyLink(clipboardManager: ClipboardManager): Job = intent {
        // Copies the resolved play URL; nothing is copied before a URL has been resolved.
        state.playInfo?.url?.let { clipboardManager.setText(AnnotatedString(it)) }
    }

    /**
     * Reads the current instance, which loadPlaylist replaces for each episode, so callers should
     * not keep a reference to it.
     */
    override val danmakuPlayer: DanmakuPlayer get() = danmakuPlayerState.value

    /**
     * Passes position 0, so the neighbouring episode starts from the beginning, not from saved
     * progress.
     */
    override fun onPlayPrevious(): Job = intent {
        selectEpisode(this, state.index - 1, 0L)
    }

    override fun onPlayNext(): Job = intent {
        selectEpisode(this, state.index + 1, 0L)
    }

    /**
     * Refreshes the URL list and reloads the current index at its recorded start position.
     */
    override fun onRetry(): Job = intent {
        resolveAndPlay(this, true, state.startPosition)
    }

    /**
     * Passes keepSelection, so without a matching history route the current route and episode are
     * kept.
     */
    override fun onReload(): Job = intent {
        fetchVideoInfo(this, true)
    }

    override fun onSelectEpisode(index: Int): Job = intent {
        selectEpisode(this, index, 0L)
    }

    override fun sendDanmaku(time: Long, content: String): Job = intent {
        postDanmaku(this, time, content)
    }

    override fun onPause() {
        sendSideEffect(PlayerPause)
    }

    override fun onResume() {
        sendSideEffect(PlayerResume)
    }

    override fun onStop() {
        sendSideEffect(PlayerStop)
    }

    override fun onShare(link: String): Job = intent { shareUseCase(link) }

    /**
     * The toast depends only on whether reportUseCase throws; any exception is caught by
     * runCatching.
     */
    override fun onReport(reason: Long, remark: String): Job = intent { showToast(this, if (runCatching { reportUseCase(getVideoId(), reason, remark) }.isSuccess) "举报已提交" else "举报失败") }

    /**
     * Moves only the danmaku player.
     */
    override fun onSeek(position: Long) = danmakuPlayer.seekTo(position)

    /** 播放进度更新，保存播放历史 */
    override fun onProgressChanged(position: Long, duration: Long) {
        val value = uiState().value
        val index = value.index
        val playInfo = value.playInfo ?: return
        val name = playInfo.name
        // Progress is saved only with a non-empty episode name, a video id other than -1, a chosen
        // index, a non-empty route and non-zero position and duration.
        if (name != null && getVideoId() != -1 && index != -1 && name != "") {
            val route = value.routeName
            if (route != "" && position != 0L && duration != 0L) {
                // Each save runs in a new scope that is not tied to viewModelScope, so it is not
                // cancelled when the ViewModel is cleared.
                CoroutineScope(SupervisorJob()).launch(Dispatchers.IO) {
                    historyRepository.saveProgress(getVideoId(), index, name, route, position, duration)
                }
            }
        }
    }

    /** 播放位置变化，弹幕只加载到一分钟以内时继续加载 */
    override fun onPositionChanged(position: Long) {
        // At position 30,000 ms the target is 90,000 ms. A new load starts only if lastSyncTime is
        // below that and no earlier load is still active.
        val target = 1.minutes.inWholeMilliseconds + position
        val loading = loadJob?.isActive ?: false
        if (lastSyncTime < target && !loading) {
            loadJob = intent { loadDanmaku(this, false) }
        }
    }

    /** 搜索弹幕 */
    override fun searchDanmaku(keyword: String): Job = intent {
        loadDanmakuByKeyword(this, keyword)
    }

    companion object {
        /**
         * Fixed, fully opaque ARGB colours offered for danmaku, with white first.
         */
        val DANMAKU_COLORS = listOf(
            Color(0xFFFFFFFF),
            Color(0xFFF5222D),
            Color(0xFFFF7A45),
            Color(0xFFFFA940),
            Color(0xFFFFE58F),
            Color(0xFFFFEC3D),
            Color(0xFFFADB14),
            Color(0xFFA0D911),
            Color(0xFF73D13D),
            Color(0xFF13C2C2),
            Color(0xFF4096FF),
            Color(0xFFFFADD2),
        )

        val SPECIAL_IDS = arrayListOf(1, 178758)
    }
}
