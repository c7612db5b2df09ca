/*
 * Shared list screen for a user's library. It shows type buttons from HomeSection, folder buttons,
 * a line naming the current choice, and the paged videos below. Choices go out through choose, and
 * the caller feeds back a new typeId and folder. When that pair differs from the one last shown,
 * the pages are refreshed.
 */
package top.calmetra.cycapp.ui.common

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import section.HomeSection
import video.Video

/**
 * A list of the signed-in user's (history or favourites): the choice of type and of folder, and the
 * pages of the chosen ones, loaded again when the choice changes.
 */
@Composable
fun LibraryList(
    title: String,
    pages: Flow<PagingData<Any>>,
    folders: List<String>,
    typeId: Int,
    folder: String,
    choose: (typeId: Int, folder: String) -> Unit,
    open: (Video) -> Unit,
    message: @Composable () -> Unit = {},
) {
    val items = rememberPagedItems(pages)
    val choice = typeId to folder
    // Remembered once, so it starts as the first choice and only the effect below updates it.
    // Because of this, the first composition does not refresh.
    var shown by remember { mutableStateOf(choice) }
    LaunchedEffect(choice) {
        if (choice != shown) {
            shown = choice
            items.refresh()
        }
    }
    PagedList(items, header = {
        item {
            Column {
                Text(title)
                message()
                Row(Modifier.horizontalScroll(rememberScrollState())) {
                    // A type button keeps the current folder, or uses "default" when the folder is
                    // blank.
                    HomeSection.entries.forEach { TextButton({ choose(it.typeId, folder.ifBlank { "default" }) }) { Text(it.label) } }
                }
                Row(Modifier.horizontalScroll(rememberScrollState())) {
                    // A folder button keeps the current type but raises a negative typeId to 0, so
                    // -1 becomes 0.
                    folders.forEach { TextButton({ choose(typeId.coerceAtLeast(0), it) }) { Text("Folder $it") } }
                }
                // Falls back to "no type" when no HomeSection entry has this typeId.
                val type = HomeSection.entries.find { it.typeId == typeId }?.label ?: "no type"
                Text("Showing: $type in ${folder.ifBlank { "no folder" }}")
            }
        }
    }) { VideoRow(it as Video, open) }
}
