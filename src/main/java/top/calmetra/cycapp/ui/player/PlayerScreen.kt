/*
 * Runs the online player screen with a view model keyed by the video id and one controller made
 * from its player session. A listener sends player events to the view model: play and pause with
 * the position, the end of an episode, and seeks. Effects keyed on the episode URL, the speed
 * config and the danmaku config send view model state back to the player. Side effects pause,
 * resume or stop the player, or show a toast. Lifecycle changes and picture-in-picture decide when
 * the view model hears of pause, resume and stop, and full screen or PiP cut the layout down to
 * the video.
 */
package top.calmetra.cycapp.ui.player

import android.view.KeyEvent
import android.view.View
import android.view.WindowInsetsController
import android.widget.Toast
import androidx.activity.ComponentActivity
import top.calmetra.cycapp.ui.common.HandleKeyEvent
import top.calmetra.cycapp.ui.common.KeepScreenOn
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.media3.common.Player
import kotlinx.coroutines.launch
import state.PlayerPause
import state.PlayerResume
import state.PlayerStop
import state.ScreenMode
import state.ShowToast
import top.calmetra.cycapp.ui.player.ui.HandlePlayerFullscreen
import ui.Navigator

/** The reasons a video can be reported for, by their ids. */
private val REPORT_REASONS = listOf(1L to "Does not play", 2L to "Wrong episode", 3L to "Inappropriate")

/** The online player of video [videoId]: the video and danmaku, its episodes and what can be done with it. */
@Composable
fun PlayerScreen(videoId: Int, navigator: Navigator) {
    val activity = LocalContext.current as ComponentActivity
    // The key and the args bundle both use videoId, so another video gets a fresh view model with
    // its own id, while the same id returns the existing one.
    val vm: PlayerScreenVM = viewModel(
        key = "player$videoId",
        extras = MutableCreationExtras(activity.defaultViewModelCreationExtras).apply {
            set(DEFAULT_ARGS_KEY, bundleOf("video_id" to videoId))
        },
    )
    val state by vm.uiState().collectAsState()
    // Remembered per view model, so every effect and listener below refers to this one controller.
    val controller = remember(vm) { vm.playerSession.controller { vm.playbackRepository.createPlayer(vm.cache) } }
    KeepScreenOn()
    // The media play/pause key toggles playback while the player shows.
    HandleKeyEvent { event ->
        (event.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE).also {
            // The also block returns the key check itself, true only for the play/pause key, and
            // any other key is left unhandled.
            if (it) controller.player.playWhenReady = !controller.player.playWhenReady
        }
    }
    DisposableEffect(activity) {
        // Light status bar icons over the dark player; leaving gives them and the orientation back.
        val window = activity.window
        window.insetsController?.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
        // The same flag is also cleared in the older systemUiVisibility bits, so it is off
        // whichever of the two APIs the system reads.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        PlayerWindowDisposable(activity)
    }
    DisposableEffect(controller) {
        val listener = object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                // The position is read when the change is reported, before the launch, so the
                // coroutine gets that moment's value.
                val position = controller.player.currentPosition
                vm.launchInViewModel { if (isPlaying) it.start(position) else it.pause() }
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                // Reads uiState().value at call time, since the listener lives as long as the
                // controller and would otherwise hold an old state.
                if (playbackState == Player.STATE_ENDED && vm.uiState().value.playInfo?.hasNext == true) vm.onPlayNext()
            }

            override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
                // Only seeks report a new position; every other discontinuity reason is ignored.
                if (reason == Player.DISCONTINUITY_REASON_SEEK) vm.onSeek(newPosition.positionMs)
            }
        }
        PlayerListenerDisposable(controller, controller.addListener(listener))
    }
    // Keyed on the URL, so a new episode or address restarts playback at startPosition, while
    // other state changes leave the player alone.
    LaunchedEffect(controller, state.playInfo?.url) { state.playInfo?.let { controller.play(it.url, state.startPosition) } }
    // Speed and danmaku config are applied only when non-null, and each effect runs again only
    // when its own config changes.
    LaunchedEffect(controller, state.playerConfig) { state.playerConfig?.let { controller.player.setPlaybackSpeed(it.speed) } }
    LaunchedEffect(controller, state.danmakuConfig) { state.danmakuConfig?.let { controller.danmakuConfig = it } }
    LaunchedEffect(vm, controller) {
        // Runs while the screen is composed with this view model and controller, turning each side
        // effect into a toast or a player call.
        vm.container.sideEffectFlow.collect { effect ->
            when (effect) {
                is ShowToast -> Toast.makeText(activity, effect.message, Toast.LENGTH_SHORT).show()
                PlayerPause -> controller.player.pause()
                PlayerResume -> {
                    // After stop the player is idle, and play alone would only set playWhenReady,
                    // so the player is prepared first.
                    if (controller.player.playbackState == Player.STATE_IDLE) controller.player.prepare()
                    controller.player.play()
                }
                PlayerStop -> controller.player.stop()
            }
        }
    }
    val inPip by PipHelper.UpdatedPipState()
    val lifecycle by LocalLifecycleOwner.current.lifecycle.currentStateFlow.collectAsState()
    // Stays false until the first RESUMED, so that resume goes unreported, and pause or stop
    // before it are skipped.
    var resumed by remember { mutableStateOf(false) }
    // Keyed on the lifecycle state only, so inPip is read as it is when the state changes, and a
    // PiP change alone triggers nothing.
    LaunchedEffect(lifecycle) {
        when {
            // The sequence RESUMED, STARTED, RESUMED calls nothing, then onPause, then onResume.
            lifecycle == Lifecycle.State.RESUMED -> if (resumed) vm.onResume() else resumed = true
            // In picture-in-picture the activity is paused and the video plays on.
            lifecycle == Lifecycle.State.STARTED && resumed && !inPip -> vm.onPause()
            // CREATED reports a stop once the screen has been resumed, whether in PiP or not.
            lifecycle == Lifecycle.State.CREATED && resumed -> vm.onStop()
        }
    }
    HandlePlayerFullscreen(state.screenMode)
    // Enabled only in full screen, where back returns to the normal layout; otherwise back goes on
    // as usual.
    BackHandler(state.screenMode == ScreenMode.FULLSCREEN) { vm.updatePlayerState { it.copy(screenMode = ScreenMode.NORMAL) } }
    val videoOnly = inPip || state.screenMode == ScreenMode.FULLSCREEN
    val clipboard = LocalClipboardManager.current
    val scope = rememberCoroutineScope()
    // Kept as MutableState objects rather than delegated values, so the dialogs below get the
    // state itself and share it with these buttons.
    val sending = remember { mutableStateOf(false) }
    val reporting = remember { mutableStateOf(false) }
    var keyword by remember { mutableStateOf("") }
    // The player stays at one place in the composition, so that going full screen keeps its views.
    Column(if (videoOnly) Modifier.fillMaxSize() else Modifier.verticalScroll(rememberScrollState())) {
        // In video-only mode, weight(1f) gives the video all the height the exit button leaves.
        PlayerView(vm, controller, if (videoOnly) Modifier.weight(1f) else Modifier)
        if (videoOnly) {
            if (!inPip) TextButton({ vm.updatePlayerState { it.copy(screenMode = ScreenMode.NORMAL) } }) { Text("Exit full screen") }
            // Leaves the column early, so nothing below is composed in video-only mode.
            return@Column
        }
        Column(Modifier.padding(8.dp)) {
            Text(state.playInfo?.title ?: state.title)
            state.error?.let { Text("Error: $it") }
            if (state.routeName.isNotEmpty()) Text("Route: ${state.routeName}")
            // Shown in whole seconds, so 95500 ms reads as 95 s.
            if (state.savedPosition > 0) Text("Saved at ${state.savedPosition / 1000} s")
            // A negative count hides the line, while 0 is still shown.
            if (state.danmakuCount >= 0) Text("Danmaku: ${state.danmakuCount}")
            Text(if (state.isFavorite) "In favourites" else "Not in favourites")
            Row {
                if (state.playInfo?.hasPrevious == true) TextButton({ vm.onPlayPrevious() }) { Text("Previous") }
                if (state.playInfo?.hasNext == true) TextButton({ vm.onPlayNext() }) { Text("Next") }
                TextButton({ vm.onRetry() }) { Text("Retry") }
                TextButton({ vm.onReload() }) { Text("Reload") }
            }
            Row {
                TextButton({ vm.onCopyLink(clipboard) }) { Text("Copy link") }
                TextButton({ state.playInfo?.let { vm.onShare("${it.title} ${it.url}") } }) { Text("Share") }
                TextButton({ reporting.value = true }) { Text("Report") }
                TextButton({ vm.downloadVideos() }) { Text("Download") }
            }
            Row {
                TextButton({ state.playInfo?.let { navigator.open("cast", "url" to it.url) } }) { Text("Cast") }
                // Runs on this screen's scope, not the view model's, so leaving the screen cancels
                // a toggle in flight; runCatching keeps an exception from reaching the scope.
                TextButton({ scope.launch { runCatching { vm.favoriteRepository.toggle(vm.videoId) } } }) { Text("Favourite") }
                TextButton({ vm.updatePlayerState { it.copy(screenMode = ScreenMode.FULLSCREEN) } }) { Text("Full screen") }
                TextButton({ navigator.open("comments", "id" to videoId) }) { Text("Comments") }
            }
            Row {
                TextButton({ sending.value = true }) { Text("Send danmaku") }
                // Each press moves opacity by 20 slider units through DanmakuSetup, which also
                // saves the new config.
                TextButton({ vm.danmakuSetup.value.changeOpacity(controller, -20) }) { Text("Danmaku opacity -") }
                TextButton({ vm.danmakuSetup.value.changeOpacity(controller, 20) }) { Text("+") }
            }
            // The danmaku is timed at the player's position when the send callback runs, not when
            // the dialog opened.
            PlayerSendDanmakuDialog(sending) { vm.sendDanmaku(controller.player.currentPosition, it) }
            BasePlayerDialog(reporting, "Report this video") {
                REPORT_REASONS.forEach { (id, reason) ->
                    TextButton({
                        // Choosing a reason reports it and closes the dialog by clearing the
                        // shared flag.
                        vm.onReport(id, reason)
                        reporting.value = false
                    }) { Text(reason) }
                }
            }
            Row {
                BasicTextField(keyword, { keyword = it }, Modifier.weight(1f).background(Color(0x11000000)).padding(8.dp))
                TextButton({ vm.searchDanmaku(keyword) }) { Text("Search danmaku") }
            }
            // Result times are in milliseconds and shown in whole seconds.
            state.searchResults.forEach { Text("${it.time / 1000} s: ${it.content}") }
            state.videoUrls.forEachIndexed { index, url ->
                TextButton({ vm.onSelectEpisode(index) }) {
                    // The list index is both the episode selector and the value compared with
                    // state.index; any status other than NONE is shown after the name.
                    Text((if (index == state.index) "> " else "") + url.name + if (url.status != model.DownloadStatus.NONE) " (${url.status})" else "")
                }
            }
        }
    }
}
