/*
 * Extension members that do the online player's work for its view model. They read and reduce the
 * Orbit state through the PlayerSyntax that each intent passes in, and show toasts through that
 * same syntax. Danmaku is loaded in two-minute windows, tracked by the view model's lastSyncTime,
 * and fed to the view model's danmakuPlayer, whose data size becomes danmakuCount. Each observe
 * function collects an endless flow and copies what arrives into the state, so it suspends its
 * caller until cancelled and needs its own coroutine. Every load, search or send first looks up
 * the playing episode as videoUrls[index], and does nothing when there is none.
 */
package top.calmetra.cycapp.ui.player

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.compose.ui.graphics.toArgb
import app.ApplicationComponentImpl
import appcontext.AppContextHolder
import com.kuaishou.akdanmaku.DanmakuConfig
import com.kuaishou.akdanmaku.data.DanmakuItemData
import data.Danmaku
import download.DownloadManager
import entity.DownloadEntity
import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import model.VideoUrl
import org.orbitmvi.orbit.syntax.Syntax
import state.Network as NetworkType
import state.PlayerSideEffect
import state.PlayerState
import top.calmetra.cycapp.MainApplication
import video.VideoDetail

// The members of the player view models that their files call: the shared ones on
// BasePlayerScreenVM, the online player's on PlayerScreenVM.

/** The title shown until the detail loads: the name the screen was opened with. */
fun BasePlayerScreenVM<*, *>.initialTitle(): String = videoName

fun BasePlayerScreenVM<*, *>.getVideoId(): Int = videoId

/**
 * Exposes the Orbit container's state flow, so readers see every reduce made by any intent.
 */
fun <S : player.PlayerState, E : Any> BasePlayerScreenVM<S, E>.uiState(): StateFlow<S> = container.stateFlow

/**
 * postSideEffect needs an intent's syntax, so it is wrapped in a new intent; the returned Job
 * completes once the effect is posted.
 */
fun <S : player.PlayerState, E : Any> BasePlayerScreenVM<S, E>.sendSideEffect(effect: E): Job = intent { postSideEffect(effect) }

/** Changes the state outside an intent (as its own intent). */
fun PlayerScreenVM.updatePlayerState(update: (PlayerState) -> PlayerState): Job = intent { reduce { update(state) } }

/** The download tasks of the video, for its episodes' download status (see observeDownloadTasks). */
val PlayerScreenVM.downloadTasks get() = playerSession.downloadTasks

/**
 * Downloads the route's episodes with the video's title and cover. Episodes whose address must be
 * parsed first are left out: their address is a page, no file.
 */
suspend fun DownloadManager.download(urls: List<VideoUrl>, detail: VideoDetail) = download(
    detail.id,
    detail.name,
    detail.cover,
    urls.withIndex().filter { !it.value.parse }.map { (index, url) -> DownloadManager.Episode(url.id, index, url.name, url.url) },
)

/** The stored danmaku settings as a config, applied to the danmaku player. */
suspend fun PlayerScreenVM.loadDanmakuConfig(): DanmakuConfig =
    buildDanmakuConfig().also { config -> launchInViewModel { it.updateConfig(config) } }

/**
 * The Danmaku fields go positionally into DanmakuItemData, so their order must match its
 * constructor.
 */
private fun Danmaku.toItem() = DanmakuItemData(id, time, content, color)

/**
 * The syntax of a running PlayerScreenVM intent; the helpers below take it to read state, reduce
 * and show toasts inside that intent.
 */
private typealias PlayerSyntax = Syntax<PlayerState, PlayerSideEffect>

/**
 * Loads the playing episode's danmaku for the two minutes after those loaded ([lastSyncTime]);
 * [reset] drops the loaded ones and starts from 0. Its caller keeps the running load in loadJob.
 */
suspend fun PlayerScreenVM.loadDanmaku(syntax: PlayerSyntax, reset: Boolean) {
    // An empty list or an index past its end returns here, before lastSyncTime or the player is
    // touched.
    val episode = syntax.state.videoUrls.getOrNull(syntax.state.index) ?: return
    val player = danmakuPlayer
    if (reset) {
        lastSyncTime = 0L
        // Emptying the player's data as well keeps danmaku from the old position or episode out of
        // the reloaded span.
        player.updateData(emptyList())
    }
    val from = lastSyncTime
    // The span is from plus 120000 ms: a reset load asks for 0 to 120000, and the next one for
    // 120000 to 240000.
    val to = from + 2.minutes.inWholeMilliseconds
    try {
        danmakuRepository.load(getVideoId(), episode.id, from, to).forEach { player.send(it.toItem()) }
        // danmakuCount is the player's whole data size, so it counts every span loaded since the
        // last reset, not just this one.
        syntax.reduce { state.copy(danmakuCount = player.data.size) }
    } catch (error: CancellationException) {
        // Cancellation is rethrown so that a cancelled load stops quietly and shows no error
        // toast.
        throw error
    } catch (error: Exception) {
        showToast(syntax, "加载弹幕出现问题")
    }
    // A failed span is skipped too, so that the next position does not ask for it again at once.
    lastSyncTime = to
}

/** Lists the playing episode's danmaku whose text holds [keyword]; a blank one clears the list. */
suspend fun PlayerScreenVM.loadDanmakuByKeyword(syntax: PlayerSyntax, keyword: String) {
    val episode = syntax.state.videoUrls.getOrNull(syntax.state.index) ?: return
    // A blank keyword clears the results without calling the use case.
    if (keyword.isBlank()) {
        syntax.reduce { state.copy(searchResults = emptyList()) }
        return
    }
    try {
        val found = searchUseCase(getVideoId(), episode.id, keyword.trim())
        syntax.reduce { state.copy(searchResults = found) }
        // An empty answer still replaces the previous results before the toast shows.
        if (found.isEmpty()) showToast(syntax, "没有找到弹幕")
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        showToast(syntax, "搜索弹幕出现问题")
    }
}

/** Sends a danmaku at [time] of the playing episode; the sent one shows at once. */
suspend fun PlayerScreenVM.postDanmaku(syntax: PlayerSyntax, time: Long, content: String) {
    val episode = syntax.state.videoUrls.getOrNull(syntax.state.index) ?: return
    // Blank text is refused before any request; other text is trimmed and sent in the first of
    // DANMAKU_COLORS, as an ARGB int.
    if (content.isBlank()) {
        showToast(syntax, "弹幕内容不能为空")
        return
    }
    try {
        val sent = danmakuRepository.send(getVideoId(), episode.id, time, content.trim(), PlayerScreenVM.DANMAKU_COLORS.first().toArgb())
        val player = danmakuPlayer
        // The danmaku that the repository returns is shown, not one built here, so its id and time
        // are the ones the repository gives.
        player.send(sent.toItem())
        syntax.reduce { state.copy(danmakuCount = player.data.size) }
        showToast(syntax, "弹幕已发送")
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        showToast(syntax, "发送弹幕出现问题")
    }
}

/** Follows the video's download tasks (in the app's download store) and marks each episode's status. */
suspend fun PlayerScreenVM.observeDownloadTasks(syntax: PlayerSyntax) {
    // If the application is not a MainApplication or its component is not an
    // ApplicationComponentImpl, there is no download store and the statuses are left as they are.
    val graph = (AppContextHolder.application as? MainApplication)?.generatedComponent() as? ApplicationComponentImpl ?: return
    graph.downloadStore.taskFlow.collect { all ->
        val tasks = all.values.filter { it.videoId == getVideoId() }
        // The shared downloadTasks list is set before the state, and holds only this video's
        // tasks.
        downloadTasks.value = tasks
        // When several tasks share a urlId, associateBy keeps the last one.
        val byUrl = tasks.associateBy { it.urlId }
        syntax.reduce {
            state.copy(videoUrls = state.videoUrls.map { url ->
                val task = byUrl[url.id]
                // No task means NONE, a COMPLETED task means FINISH, and any other task state
                // means DOWNLAND.
                url.copy(status = when {
                    task == null -> model.DownloadStatus.NONE
                    task.state == DownloadEntity.COMPLETED -> model.DownloadStatus.FINISH
                    else -> model.DownloadStatus.DOWNLAND
                })
            })
        }
    }
}

/** Applies the danmaku settings again whenever they are stored anew. */
suspend fun PlayerScreenVM.observeDanmakuSettings(syntax: PlayerSyntax) {
    // distinctUntilChanged skips stored data equal to the last; loadDanmakuConfig also pushes each
    // new config to the danmaku player.
    settingsStore.dataStore.data.distinctUntilChanged().collect {
        val config = loadDanmakuConfig()
        syntax.reduce { state.copy(danmakuConfig = config) }
    }
}

suspend fun PlayerScreenVM.observePlayerSettings(syntax: PlayerSyntax) {
    settingsRepository.playerConfigFlow().collect { config -> syntax.reduce { state.copy(playerConfig = config) } }
}

/** Shows the position last saved for the playing episode. */
suspend fun PlayerScreenVM.observeHistory(syntax: PlayerSyntax) {
    // Null saves are skipped, and only saves for this video reach the state.
    historyRepository.saved.filterNotNull().collect { saved ->
        if (saved.videoId == getVideoId()) {
            // The index is compared inside reduce, against the episode playing at that moment; a
            // save for another episode leaves the state as it was.
            syntax.reduce { if (state.index == saved.index) state.copy(savedPosition = saved.position) else state }
        }
    }
}

/** Whether the video is among the user's favourites (false while the server can't tell). */
suspend fun PlayerScreenVM.observeFavorite(syntax: PlayerSyntax) {
    // An error in the favourite flow ends it with no toast; isFavorite keeps its last value and no
    // later change arrives.
    favoriteRepository.favoriteFlow(getVideoId()).catch { }.collect { favorite ->
        syntax.reduce { state.copy(isFavorite = favorite) }
    }
}

/** Follows the device's connection; moving onto a mobile network is told once each time. */
suspend fun PlayerScreenVM.observeNetwork(syntax: PlayerSyntax) {
    // Without an application or a ConnectivityManager, the network field is never updated.
    val connectivity = AppContextHolder.application?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
    callbackFlow {
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
                // Any transport other than cellular counts as WIFI here.
                trySend(if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) NetworkType.CELLULAR else NetworkType.WIFI)
            }

            override fun onLost(network: Network) {
                trySend(NetworkType.NONE)
            }
        }
        connectivity.registerDefaultNetworkCallback(callback)
        // The callback is unregistered when the collector is cancelled and the flow closes.
        awaitClose { connectivity.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged().collect { network ->
        syntax.reduce { state.copy(network = network) }
        // Because of distinctUntilChanged, repeated capability updates on the same mobile network
        // reach here once; moving to WIFI and back to CELLULAR shows the toast again.
        if (network == NetworkType.CELLULAR) showToast(syntax, "正在使用移动网络播放")
    }
}
