/*
 * Loads the server's preferred-video list into PreferVideoState and shows it on the shared video
 * list screen. load marks the list as loading, then stores either the title and videos or a
 * failure carrying the error's text.
 */
package top.calmetra.cycapp.ui.prefer_video

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.CancellationException
import model.ListFailed
import model.ListLoaded
import model.ListLoading
import org.orbitmvi.orbit.syntax.Syntax
import prefervideo.PreferVideoState
import top.calmetra.cycapp.ui.common.VideoListScreen
import ui.Navigator
import video.preferVideos

/** The videos picked for the session's user, under the server's title. */
internal suspend fun PreferVideoVM.load(syntax: Syntax<PreferVideoState, Unit>) = with(syntax) {
    reduce { state.copy(status = ListLoading) }
    try {
        val list = repository.preferVideos()
        reduce { state.copy(title = list.title, videos = list.videos, status = ListLoaded) }
    } catch (e: CancellationException) {
        // Rethrown so that a cancelled intent ends without being marked failed.
        throw e
    } catch (e: Exception) {
        // When the exception has no message, its toString is shown instead, so the failure text is
        // never null.
        reduce { state.copy(status = ListFailed(e.message ?: e.toString())) }
    }
}

/** The preferred videos; a video opens the player. */
@Composable
fun PreferVideo(navigator: Navigator, vm: PreferVideoVM = viewModel()) {
    val state by vm.container.stateFlow.collectAsState()
    // Retry runs requestData in a new intent; a tapped video opens the player route with its id.
    VideoListScreen(state.title, state.status, state.videos, { vm.intent { vm.requestData(this) } }, { navigator.open("player", "id" to it.id) })
}
