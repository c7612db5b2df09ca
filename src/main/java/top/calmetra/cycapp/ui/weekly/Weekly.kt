/*
 * Lists the videos for one weekday and lets the user switch days. load runs as an orbit intent. It
 * sets the chosen day and a loading status at once, fetches that day's videos, and applies the
 * answer only if that day is still chosen, so quick taps across days end on the last tap's videos.
 * The screen loads today on first show and draws the list through VideoListScreen, with a row of
 * day buttons on top.
 */
package top.calmetra.cycapp.ui.weekly

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import calendar.Weekday
import initial.InitialValues
import kotlinx.coroutines.CancellationException
import load.Defaults
import model.ListFailed
import model.ListLoaded
import model.ListLoading
import top.calmetra.cycapp.ui.common.VideoListScreen
import ui.Navigator
import video.weekly

/** Shows the videos that come out on [day]; the answer for a day no longer chosen is dropped. */
fun WeeklyVM.load(day: Weekday) = intent {
    reduce { state.copy(schedule = state.schedule.copy(weekday = day), status = ListLoading) }
    try {
        val videos = repository.weekly(day)
        // A day chosen since then keeps the screen.
        reduce { if (state.schedule.weekday != day) state else state.copy(schedule = InitialValues(day, videos), status = ListLoaded) }
    } catch (e: CancellationException) {
        // Rethrown so a cancelled load ends its coroutine instead of showing as a failed list.
        throw e
    } catch (e: Exception) {
        reduce { if (state.schedule.weekday != day) state else state.copy(status = ListFailed(e.message ?: e.toString())) }
    }
}

/** The weekly schedule, today's first; a video opens the player. */
@Composable
fun Weekly(navigator: Navigator, vm: WeeklyVM = viewModel()) {
    val state by vm.container.stateFlow.collectAsState()
    // A load starts only from the Defaults status, the one before any load, so returning to a kept
    // view model does not fetch again.
    LaunchedEffect(vm) { if (state.status == Defaults) vm.load(Weekday.today()) }
    val day = state.schedule.weekday
    VideoListScreen("Weekly: $day", state.status, state.schedule.videos, { vm.load(day) }, { navigator.open("player", "id" to it.id) }) {
        item {
            Row(Modifier.horizontalScroll(rememberScrollState())) {
                Weekday.entries.forEach { TextButton({ vm.load(it) }) { Text(it.name.take(3)) } }
            }
        }
    }
}
