/*
 * The rank screen shows the videos of one chosen section, with a row of sections to switch
 * between. load fetches the sections from the app config and the rank of the section; each run is
 * tied to the section it started with. select stores a new section and then loads again within the
 * same intent.
 */
package top.calmetra.cycapp.ui.rank

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.CancellationException
import model.ListFailed
import model.ListLoaded
import model.ListLoading
import org.orbitmvi.orbit.syntax.Syntax
import rank.RankState
import section.HomeSection
import top.calmetra.cycapp.ui.common.VideoListScreen
import ui.Navigator
import video.appConfig
import video.rank

/** The rank of the chosen section, and the sections of the app's settings to choose from; the answer for a section no longer chosen is dropped. */
internal suspend fun RankVM.load(syntax: Syntax<RankState, Unit>) = with(syntax) {
    // Taken before the requests, so the answer can be checked against the section chosen when it
    // arrives.
    val section = state.section
    reduce { state.copy(status = ListLoading) }
    try {
        // Sections and rank are fetched one after the other; a failure in either marks the whole
        // load failed.
        val sections = repository.appConfig().sections
        val rank = repository.rank(section.typeId)
        // If another section was picked meanwhile, this answer is dropped: choosing A and then B
        // quickly leaves A's rank out even if it arrives last.
        reduce { if (state.section != section) state else state.copy(title = rank.title, sections = sections, videos = rank.videos, status = ListLoaded) }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // A failure for a section that is no longer chosen is ignored as well, so it cannot mark
        // the new section's list failed.
        reduce { if (state.section != section) state else state.copy(status = ListFailed(e.message ?: e.toString())) }
    }
}

/** Shows the rank of [section]. */
fun RankVM.select(section: HomeSection) = intent {
    reduce { state.copy(section = section) }
    // Runs in this intent after the reduce, so it reads the new section.
    requestData(this)
}

/** The rank: the most watched videos of the chosen section; a video opens the player. */
@Composable
fun Rank(navigator: Navigator, vm: RankVM = viewModel()) {
    val state by vm.container.stateFlow.collectAsState()
    // "Rank" is shown until a load gives a title.
    VideoListScreen(state.title.ifEmpty { "Rank" }, state.status, state.videos, { vm.intent { vm.requestData(this) } }, { navigator.open("player", "id" to it.id) }) {
        item {
            Row(Modifier.horizontalScroll(rememberScrollState())) {
                state.sections.forEach { TextButton({ vm.select(it) }) { Text(it.label) } }
            }
        }
    }
}
