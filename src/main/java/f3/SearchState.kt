/*
 * Declares the search screen's immutable state and its one side effect: the effects in
 * SearchEffects copy each new value into SearchState through reduce, and post
 * SearchIntent.ShowMessage when a keyword's request fails. SearchStatus.INSTANCE is the empty
 * starting value of search.
 */
package f3

import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import m3.Status

/**
 * The search screen's state: whether results are shown ([searching]) and their pages ([results]);
 * the keywords searched before ([history], latest first), the chosen [filters] (name to value), how
 * many videos each keyword found ([totals]); where the request of the keyword stands ([status]), what is
 * typed and what was searched ([search]), and the titles that match what is typed ([suggestions]).
 */
data class SearchState(
    val searching: Boolean,
    val results: Flow<PagingData<Any>>?,
    val history: Set<String>,
    val filters: Map<String, Int>,
    val totals: Map<String, Int>,
    val status: Status,
    val search: SearchStatus,
    val suggestions: List<String>,
)

/** What is typed ([query]) and the keyword last searched ([keyword]). */
data class SearchStatus(val query: String, val keyword: String) {
    companion object {
        /** Nothing typed, nothing searched. */
        @JvmField
        val INSTANCE = SearchStatus("", "")
    }
}

/** What the search screen is told to do. */
sealed interface SearchIntent {
    /** Show [message]: the search failed. */
    data class ShowMessage(val message: String) : SearchIntent
}
