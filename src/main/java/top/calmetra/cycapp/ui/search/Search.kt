/*
 * The search screen works over SearchVM's session, which holds the typed query, the trimmed
 * keyword and the filters. Its state exposes the results as a paging flow, along with suggestions,
 * history and totals. Typing changes only the query; a search sets both the query and the keyword,
 * and filters are stored as a fresh copy of the map. The screen lists the results with PagedList
 * under a header of search controls and, while not searching, shows suggestions and past keywords.
 */
package top.calmetra.cycapp.ui.search

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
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
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.PagingData
import f3.SearchIntent
import kotlinx.coroutines.flow.flowOf
import m3.Done
import m3.Failed
import m3.Loading
import section.HomeSection
import top.calmetra.cycapp.ui.common.PagedList
import top.calmetra.cycapp.ui.common.VideoRow
import top.calmetra.cycapp.ui.common.rememberPagedItems
import ui.Navigator
import video.Video

/** Keeps [query] as what is typed. */
fun SearchVM.type(query: String) {
    // Only the query changes; nothing is searched until search is called.
    session.query.value = query
}

/** Searches [keyword] (what is typed, unless given). */
fun SearchVM.search(keyword: String = session.query.value) {
    session.query.value = keyword
    // The keyword is trimmed: typing " cat " searches for "cat", while the field keeps the spaces.
    session.keyword.value = keyword.trim()
}

/** Sets the filter [name] to [value], or takes it off when null. */
fun SearchVM.filter(name: String, value: Int?) {
    @Suppress("UNCHECKED_CAST")
    val filters = filters as MutableMap<String, Int>
    if (value == null) filters.remove(name) else filters[name] = value
    // A copy is stored because MutableStateFlow skips a value equal to the one it holds; the same
    // mutated map would equal itself and emit nothing.
    session.filters.value = LinkedHashMap(filters)
}

/** The search: what is typed, its suggestions, the keywords searched before, the type filter and the results. */
@Composable
fun Search(navigator: Navigator, vm: SearchVM = viewModel()) {
    val state by vm.container.stateFlow.collectAsState()
    var message by remember { mutableStateOf<String?>(null) }
    // Only ShowMessage effects are kept, and the message stays until OK is pressed.
    LaunchedEffect(vm) { vm.container.sideEffectFlow.collect { if (it is SearchIntent.ShowMessage) message = it.message } }
    // Remembered, so null results give the same empty flow on every recomposition.
    val empty = remember { flowOf(PagingData.empty<Any>()) }
    val items = rememberPagedItems(state.results ?: empty)
    val open = { video: Video -> navigator.open("player", "id" to video.id) }
    PagedList(items, header = {
        item {
            Column {
                Text("Search")
                BasicTextField(state.search.query, vm::type)
                TextButton({ vm.search() }) { Text("Go") }
                message?.let {
                    Text(it)
                    TextButton({ message = null }) { Text("OK") }
                }
                // A section whose typeId is 0 or less passes null, which removes the type filter,
                // so the label below reads All.
                Row(Modifier.horizontalScroll(rememberScrollState())) {
                    HomeSection.entries.forEach { section ->
                        TextButton({ vm.filter("type", section.typeId.takeIf { it > 0 }) }) { Text(section.label) }
                    }
                }
                // The buttons above store only typeIds of HomeSection entries, so first finds an
                // entry for them.
                val type = state.filters["type"]?.let { id -> HomeSection.entries.first { it.typeId == id }.label } ?: "All"
                Text("Type: $type")
                when (val status = state.status) {
                    Loading -> Text("Searching \"${state.search.keyword}\"")
                    // Totals are looked up by the trimmed keyword that was searched.
                    Done -> Text("${state.totals[state.search.keyword]} found for \"${state.search.keyword}\"")
                    is Failed -> Text(status.reason)
                    else -> {}
                }
            }
        }
        if (!state.searching) {
            // Tapping a suggestion searches that title at once and replaces the typed query.
            items(state.suggestions) { title -> TextButton({ vm.search(title) }) { Text(title) } }
            if (state.history.isNotEmpty()) item { Text("Searched before") }
            items(state.history.toList()) { keyword -> TextButton({ vm.search(keyword) }) { Text(keyword) } }
        }
    }) { VideoRow(it as Video, open) }
}
