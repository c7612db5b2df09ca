/*
 * Bridges a PagingData flow into Compose without paging-compose. PagedItems wraps a
 * PagingDataPresenter, copies its snapshot into Compose state on every paging event, and exposes
 * size, indexed reads, load states, refresh and retry. rememberPagedItems creates one per flow and
 * collects it in a LaunchedEffect for as long as the caller is composed. PagedList lays out a
 * header, one row per item and a footer describing the load state, and VideoRow is the usual row.
 */
package top.calmetra.cycapp.ui.common

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.paging.CombinedLoadStates
import androidx.paging.ItemSnapshotList
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import video.Video

/**
 * The pages of a PagingData flow as Compose reads them (paging-compose is not served): paging-common's
 * presenter holds the pages, and each change of them becomes a new snapshot of the items.
 */
class PagedItems<T : Any>(private val flow: Flow<PagingData<T>>) {
    /**
     * The presenter is given the Android main dispatcher, so its paging events are handled there
     * and the state write below happens on the UI thread.
     */
    private val presenter = object : PagingDataPresenter<T>(AndroidUiDispatcher.Main) {
        override suspend fun presentPagingDataEvent(event: PagingDataEvent<T>) {
            // Every event, whether an insert, a drop or a refresh, replaces the whole snapshot, so
            // every reader of items recomposes.
            items = snapshot()
        }
    }

    /**
     * Declared after presenter because Kotlin runs initializers in order, and this initializer
     * reads the presenter's snapshot.
     */
    private var items: ItemSnapshotList<T> by mutableStateOf(presenter.snapshot())

    val size: Int get() = items.size

    val loadState: StateFlow<CombinedLoadStates?> get() = presenter.loadStateFlow

    /** The item at [index]; reading it tells the presenter how far the list got, so it loads the next pages. */
    operator fun get(index: Int): T? {
        // This read only tells the presenter how far the list has got, which lets it load further
        // pages. Its result is dropped so the item comes from the state snapshot, where Compose
        // tracks the read.
        presenter[index]
        return items[index]
    }

    fun refresh() = presenter.refresh()

    fun retry() = presenter.retry()

    /**
     * collectLatest cancels work on an older PagingData when a new one arrives, so the presenter
     * only follows the newest generation. It suspends for as long as the flow keeps emitting.
     */
    suspend fun collect() = flow.collectLatest { presenter.collectFrom(it) }
}

/** The items of [flow], collected while the caller is in the composition. */
@Composable
fun <T : Any> rememberPagedItems(flow: Flow<PagingData<T>>): PagedItems<T> {
    // Keyed on flow, so a new flow gets a new presenter. The LaunchedEffect keyed on items then
    // cancels the old collection and starts the new one.
    val items = remember(flow) { PagedItems(flow) }
    LaunchedEffect(items) { items.collect() }
    return items
}

/**
 * The list screens' paged list: [header] first, then one [row] per item, then where the loads stand
 * (loading, nothing found, or the error with Retry).
 */
@Composable
fun PagedList(
    items: PagedItems<Any>,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(),
    header: LazyListScope.() -> Unit = {},
    row: @Composable (Any) -> Unit,
) {
    // Null until the presenter reports load states. With null, no footer branch matches and the
    // footer stays empty.
    val loads by items.loadState.collectAsState()
    LazyColumn(modifier, contentPadding = contentPadding) {
        header()
        // A null item at an index produces no row.
        items(items.size) { index -> items[index]?.let { row(it) } }
        item {
            Column {
                // A refresh error wins over an append error because it is listed first.
                val error = listOf(loads?.refresh, loads?.append).filterIsInstance<LoadState.Error>().firstOrNull()
                when {
                    error != null -> {
                        Text(error.error.message ?: error.error.toString())
                        TextButton({ items.retry() }) { Text("Retry") }
                    }
                    loads?.refresh is LoadState.Loading || loads?.append is LoadState.Loading -> Text("Loading")
                    // Shows only when an empty refresh has finished. During a load the Loading
                    // branch above wins.
                    loads?.refresh is LoadState.NotLoading && items.size == 0 -> Text("Nothing here")
                }
            }
        }
    }
}

/** A video of a list: its title, which opens it. */
@Composable
fun VideoRow(video: Video, open: (Video) -> Unit) {
    TextButton({ open(video) }) { Text(video.title) }
}
