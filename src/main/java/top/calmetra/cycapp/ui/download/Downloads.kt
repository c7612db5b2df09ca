/*
 * Two download screens over DownloadVM and DownloadRunVM. Downloads shows a summary button for the
 * unfinished downloads, built by runningText from the view model's item state, and a list of
 * downloaded videos. Tapping a video looks up its completed tasks to open the player at the lowest
 * episode. DownloadRun lists each unfinished task with status text from statusText.
 */
package top.calmetra.cycapp.ui.download

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import download.TaskRun
import downloads.Completed
import downloads.Downloading
import downloads.Failed
import downloads.Paused
import downloads.Queued
import downloads.TaskStatus
import downloads.Waiting
import items.DownloadingState
import items.FailedState
import items.GroupedDownloadItem
import items.ItemState
import items.PausedState
import items.SingleDownloadItem
import items.WaitingState

/**
 * The downloads: what the unfinished ones do (leading to the running list) and the downloaded
 * videos, each opening the local player at its first downloaded episode.
 */
@Composable
fun Downloads(openRunning: () -> Unit, openVideo: (videoId: Int, index: Int) -> Unit, vm: DownloadVM = viewModel()) {
    val running by vm.itemsState.collectAsState()
    val videos by vm.groupedState.collectAsState()
    Column {
        TextButton(openRunning) { Text(runningText(running)) }
        LazyColumn {
            // Rows are keyed by videoId, and LazyColumn needs unique keys, so the grouped list
            // must hold one entry per video. The position is divided by 1000 and shown in seconds
            // with integer division, so 90500 shows as 90 s.
            items(videos, { it.videoId }) { item ->
                val text = when (item) {
                    is SingleDownloadItem -> "${item.title} ${item.episodeTitle}: ${item.size} bytes, at ${item.position / 1000} s"
                    is GroupedDownloadItem -> "${item.title}: ${item.count} episodes, ${item.size} bytes"
                }
                TextButton({
                    // Read from completedTasks at tap time, not during composition. If the video
                    // has no completed task, episode 0 is used.
                    val first = vm.completedTasks.value.filter { it.videoId == item.videoId }.minOfOrNull { it.episode } ?: 0
                    openVideo(item.videoId, first)
                }) { Text(text) }
            }
        }
    }
}

@Composable
private fun runningText(state: ItemState): String {
    // Each known state supplies its task, count and a status word, and any other state returns the
    // idle text early. DownloadingState collects its progress flow here, which is why this
    // function is composable.
    val (task, count, status) = when (state) {
        is WaitingState -> Triple(state.task, state.count, "waiting")
        is PausedState -> Triple(state.task, state.count, "paused")
        is FailedState -> Triple(state.task, state.count, "failed")
        is DownloadingState -> Triple(state.task, state.count, statusText(state.progress.collectAsState().value))
        else -> return "No downloads running"
    }
    // The episode is shown counting from 1, so episode 0 prints as episode 1.
    return "${task.title} episode ${task.episode + 1} $status, $count unfinished"
}

/** The unfinished downloads, each with its status. */
@Composable
fun DownloadRun(vm: DownloadRunVM = viewModel()) {
    val state by vm.container.stateFlow.collectAsState()
    val started by state.started.collectAsState()
    Column {
        // running is raised to 0 before display, so -1 shows as 0 running. Until started is true,
        // "Starting" shows instead.
        Text(if (started) "${state.running.coerceAtLeast(0)} running" else "Starting")
        if (state.empty) Text("No unfinished downloads")
        state.current?.let { Text("Now: ${taskText(it)}") }
        LazyColumn {
            // Keyed by task id, which must be unique within tasks.
            items(state.tasks, { it.task.id }) { Text(taskText(it)) }
        }
    }
}

private fun taskText(run: TaskRun) = "${run.task.title} ${run.task.episodeTitle}: ${statusText(run.status)}"

/**
 * Every status not matched above, Completed included, reads as completed.
 */
private fun statusText(status: TaskStatus) = when (status) {
    Waiting -> "waiting"
    Queued -> "queued"
    is Downloading -> "downloading ${status.percent}%"
    Paused -> "paused"
    Failed -> "failed"
    else -> "completed"
}
