/*
 * Plays a video's downloaded episodes through a view model created per video id, which gets its id
 * and start index from the default args bundle. One controller comes from the view model's player
 * session. A listener on it advances to the next episode when playback ends, and an effect
 * restarts playback whenever the current episode's URL changes. The buttons only call the view
 * model, whose state then drives both the text and the play effect.
 */
package top.calmetra.cycapp.ui.player

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.media3.common.Player
import kotlinx.coroutines.flow.StateFlow

/** The state of a player screen's view model, as it changes. */
val <S : player.PlayerState, E : Any> BasePlayerScreenVM<S, E>.stateFlow: StateFlow<S> get() = container.stateFlow

/**
 * The local player of video [videoId]: its downloaded episodes from their files, starting at
 * episode [videoIndex] where it was left; an episode that ends goes on to the next.
 */
@Composable
fun LocalPlayerScreen(videoId: Int, videoIndex: Int) {
    val activity = LocalContext.current as ComponentActivity
    // The key includes videoId, so each video gets its own view model in the current store, and
    // the same video reuses it.
    val vm: LocalPlayerScreenVM = viewModel(
        key = "local$videoId",
        extras = MutableCreationExtras(activity.defaultViewModelCreationExtras).apply {
            set(DEFAULT_ARGS_KEY, bundleOf("video_id" to videoId, "video_index" to videoIndex))
        },
    )
    val state by vm.stateFlow.collectAsState()
    // Starts as null and fills in the title once the repository lookup returns. A video that is
    // not found leaves it null, and listOfNotNull then shows only the episode name.
    val video by produceState<String?>(null, vm) { value = vm.localRepository.find(videoId)?.title }
    // Remembered per view model, so recomposition keeps one controller; the session gets a lambda
    // that creates a player with the view model's cache.
    val controller = remember(vm) { vm.playerSession.controller { vm.playbackRepository.createPlayer(vm.cache) } }
    DisposableEffect(controller) {
        val listener = object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                // Reads the view model's current state rather than the composed one, because the
                // listener is made once per controller and would otherwise check a stale episode.
                if (playbackState == Player.STATE_ENDED && vm.stateFlow.value.currentEpisode?.hasNext == true) vm.onPlayNext()
            }
        }
        PlayerListenerDisposable(controller, controller.addListener(listener))
    }
    // A position saved at the end (-1) plays from the start.
    LaunchedEffect(controller, state.currentEpisode?.url) { state.currentEpisode?.let { controller.play(it.url, state.position.coerceAtLeast(0)) } }
    Column(Modifier.verticalScroll(rememberScrollState())) {
        PlayerView(vm, controller)
        Column(Modifier.padding(8.dp)) {
            Text(listOfNotNull(video, state.currentEpisode?.name).joinToString(" "))
            Text("${state.episodes.size} episodes, ${state.size} bytes")
            // position is in milliseconds; 0 or the -1 end marker hides this line.
            if (state.position > 0) Text("From ${state.position / 1000} s")
            Row {
                if (state.currentEpisode?.hasPrevious == true) TextButton({ vm.onPlayPrevious() }) { Text("Previous") }
                if (state.currentEpisode?.hasNext == true) TextButton({ vm.onPlayNext() }) { Text("Next") }
            }
            state.episodes.forEach { episode ->
                TextButton({ vm.onSelectEpisode(episode.id) }) {
                    Text((if (episode.id == state.index) "> " else "") + episode.name)
                }
            }
        }
    }
}
