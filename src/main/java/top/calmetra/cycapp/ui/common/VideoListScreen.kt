/*
 * Renders a list of videos without paging in one LazyColumn: the title, then the caller's header
 * items, then a status line chosen from ListStatus, then one VideoRow per video.
 */
package top.calmetra.cycapp.ui.common

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import model.ListFailed
import model.ListLoading
import model.ListStatus
import video.Video

/** A list screen of videos: its [title], [header], where the request stands (with [retry] when it failed) and the [videos]. */
@Composable
fun VideoListScreen(
    title: String,
    status: ListStatus,
    videos: List<Video>,
    retry: () -> Unit,
    open: (Video) -> Unit,
    header: LazyListScope.() -> Unit = {},
) {
    LazyColumn {
        item { Text(title) }
        header()
        // Only ListLoading and ListFailed add items, so any other status shows nothing here. The
        // videos are listed in every case, so old results stay visible during a retry.
        when (status) {
            ListLoading -> item { Text("Loading") }
            is ListFailed -> {
                item { Text(status.message) }
                item { TextButton(retry) { Text("Retry") } }
            }
        }
        items(videos) { VideoRow(it, open) }
    }
}
