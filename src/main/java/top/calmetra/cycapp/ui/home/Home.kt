/*
 * Home screen over HomeViewModel's Orbit state. select and refresh update the state and run
 * HomeLoadTask again, and selectWeekday serves a cached day's schedule or fetches it once, guarded
 * by pendingRequests. Home pages state.videos through rememberPagedItems and gives VideoList a
 * toolbar and section tabs. homeHeader adds messages, banners, history, titled rows, the weekday
 * picker and that day's videos above the paged list.
 */
package top.calmetra.cycapp.ui.home

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.PagingData
import calendar.Weekday
import feed.HomeEffect
import feed.HomeLoadTask
import feed.HomeState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.flowOf
import section.HomeSection
import top.calmetra.cycapp.ui.common.VideoRow
import top.calmetra.cycapp.ui.common.rememberPagedItems
import ui.Navigator
import video.Video
import video.weekly

/** Shows [section]: loads its home again. */
fun HomeViewModel.select(section: HomeSection) = intent {
    reduce { state.copy(section = section) }
    // The load runs in this intent after the new section is stored in state.
    with(HomeLoadTask(this@select, null)) { run() }
}

/** Loads the home again, the app's settings and the day's schedule too. */
fun HomeViewModel.refresh() = intent {
    // Set to true before the load runs, and nothing in this intent sets it back.
    reduce { state.copy(refreshing = true) }
    with(HomeLoadTask(this@refresh, null)) { run() }
}

/** Shows the schedule of [day]: the one loaded before, or asked of the server once (pendingRequests). */
fun HomeViewModel.selectWeekday(day: Weekday) = intent {
    // A cached schedule, even an empty list, is shown at once without a request.
    state.schedule[day]?.let { videos ->
        reduce { state.copy(weekday = day, today = videos) }
        return@intent
    }
    // putIfAbsent returns null only for the first caller, so tapping the same day again while its
    // request runs returns at once. The lock keeps the check and the insert together.
    if (synchronized(pendingRequests) { pendingRequests.putIfAbsent(day, true) } != null) return@intent
    try {
        val videos = requestConfig.client.weekly(day)
        // Caches the day's videos in schedule, so later selections of that day skip the server.
        reduce { state.copy(weekday = day, today = videos, schedule = state.schedule + (day to videos)) }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        postSideEffect(HomeEffect(e.message ?: e.toString()))
    } finally {
        // Runs on success, failure and cancellation alike, so the day can be requested again after
        // a failure.
        synchronized(pendingRequests) { pendingRequests.remove(day) }
    }
}

/** The home: its toolbar, which leads to search, rank, weekly and preferred videos, its sections and their list. */
@Composable
fun Home(navigator: Navigator, vm: HomeViewModel = viewModel()) {
    val state by vm.container.stateFlow.collectAsState()
    var message by remember { mutableStateOf<String?>(null) }
    LaunchedEffect(vm) { vm.container.sideEffectFlow.collect { message = it.message } }
    // Remembered so the same empty flow is passed each time state.videos is null, and
    // rememberPagedItems keeps its items instead of rebuilding them.
    val empty = remember { flowOf(PagingData.empty<Any>()) }
    // A new videos flow in the state gives new PagedItems, because rememberPagedItems is keyed on
    // the flow.
    val items = rememberPagedItems(state.videos ?: empty)
    val open = { video: Video -> navigator.open("player", "id" to video.id) }
    VideoList(
        items,
        open,
        toolbar = {
            Row(Modifier.horizontalScroll(rememberScrollState()), verticalAlignment = Alignment.CenterVertically) {
                Text("Home")
                listOf("search" to "Search", "rank" to "Rank", "weekly" to "Weekly", "prefer_video" to "Preferred").forEach { (route, label) ->
                    TextButton({ navigator.open(route) }) { Text(label) }
                }
            }
        },
        tabs = {
            Row(Modifier.horizontalScroll(rememberScrollState())) {
                state.sections.forEach { TextButton({ vm.select(it) }) { Text(it.label) } }
            }
        },
    ) {
        // Refresh reloads the view model state and also refreshes the paged items, which the
        // intent does not touch.
        homeHeader(state, message, open, vm, dismiss = { message = null }, refresh = { vm.refresh(); items.refresh() })
    }
}

private fun LazyListScope.homeHeader(state: HomeState, message: String?, open: (Video) -> Unit, vm: HomeViewModel, dismiss: () -> Unit, refresh: () -> Unit) {
    item {
        Column {
            if (message != null) {
                Text(message)
                TextButton(dismiss) { Text("OK") }
            }
            if (state.loading) Text("Loading")
            state.error?.let { Text(it) }
            if (state.notice.isNotEmpty()) Text(state.notice)
            Text("Section: ${state.section.label}")
            TextButton(refresh) { Text("Refresh") }
        }
    }
    items(state.banners) { VideoRow(it, open) }
    // The heading appears only when there is history to continue.
    if (state.history.isNotEmpty()) item { Text("Continue watching") }
    items(state.history) { VideoRow(it, open) }
    state.rows.forEach { (title, videos) ->
        item { Text(title) }
        items(videos) { VideoRow(it, open) }
    }
    item {
        Column {
            Text("Schedule: ${state.weekday}")
            Row(Modifier.horizontalScroll(rememberScrollState())) {
                // Each button shows the first three characters of its Weekday entry's name and
                // asks selectWeekday for that day.
                Weekday.entries.forEach { day -> TextButton({ vm.selectWeekday(day) }) { Text(day.name.take(3)) } }
            }
        }
    }
    // The selected day's videos come from state.today, which selectWeekday fills from the cache or
    // the server.
    items(state.today) { VideoRow(it, open) }
    item { Text("Videos") }
}
