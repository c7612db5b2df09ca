/*
 * Orbit effects for the search screen, each a SuspendBlock whose run collects one flow of the view
 * model's session or cache and reduces every value into SearchState. ObserveQueryEffect waits out
 * a pause in typing before asking for up to five suggestion titles, and ObserveResultsEffect
 * builds a new Pager for every keyword and type pair, then records the keyword's total in the
 * cache. Both use collectLatest, so a newer value cancels the older one's work; they rethrow that
 * cancellation and turn any other failure into empty suggestions or a Failed status.
 */
package f3

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import androidx.paging.filter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import m3.Done
import m3.Failed
import m3.Idle
import m3.Loading
import org.orbitmvi.orbit.syntax.Syntax
import top.calmetra.cycapp.ui.common.page.SearchPagingSource
import top.calmetra.cycapp.ui.search.SearchVM
import util.SuspendBlock
import video.Video
import kotlin.coroutines.Continuation

/** The search screen's page size. */
private const val PAGE_SIZE = 20

/** Keeps what is typed in the state and, after a pause in typing, the titles that match it. */
class ObserveQueryEffect(private val vm: SearchVM, completion: Continuation<*>?) : SuspendBlock<Syntax<SearchState, SearchIntent>>() {
    override suspend fun Syntax<SearchState, SearchIntent>.run() {
        vm.session.query.collectLatest { query ->
            reduce { state.copy(search = state.search.copy(query = query)) }
            // The query is reduced first so the text field never waits; collectLatest cancels this
            // block when the next query arrives, so the delay works as a debounce and only a query
            // left alone for 300 ms reaches the repository.
            delay(300)
            val suggestions = if (query.isBlank()) emptyList() else try {
                // Page 1 with a page size of 5, so at most five titles are suggested; only the
                // request is trimmed, while the state keeps the query as typed.
                vm.repository.search(1, 5, query.trim()).first().items.map { it.title }
            } catch (e: CancellationException) {
                // A newer query cancels this block during the delay or the request; rethrowing
                // keeps that from being taken for a failed search.
                throw e
            } catch (e: Exception) {
                // A failed suggestion request only empties the list; unlike a failed search, it
                // posts no message.
                emptyList()
            }
            reduce { state.copy(suggestions = suggestions) }
        }
    }
}

/** Keeps the keywords searched before in the state. */
class ObserveHistoryEffect(private val vm: SearchVM, completion: Continuation<*>?) : SuspendBlock<Syntax<SearchState, SearchIntent>>() {
    override suspend fun Syntax<SearchState, SearchIntent>.run() {
        vm.cache.history.collect { history -> reduce { state.copy(history = history) } }
    }
}

/** Keeps the chosen filters in the state. */
class ObserveFiltersEffect(private val vm: SearchVM, completion: Continuation<*>?) : SuspendBlock<Syntax<SearchState, SearchIntent>>() {
    override suspend fun Syntax<SearchState, SearchIntent>.run() {
        vm.session.filters.collect { filters -> reduce { state.copy(filters = filters) } }
    }
}

/** Keeps how many videos each keyword found in the state. */
class ObserveCacheEffect(private val vm: SearchVM, completion: Continuation<*>?) : SuspendBlock<Syntax<SearchState, SearchIntent>>() {
    override suspend fun Syntax<SearchState, SearchIntent>.run() {
        vm.cache.totals.collect { totals -> reduce { state.copy(totals = totals) } }
    }
}

/**
 * For each keyword searched (and each change of the filters): the pages of its results, kept to the
 * chosen type, and how many videos it found, asked of the server unless the cache has it. A blank
 * keyword shows no results.
 */
class ObserveResultsEffect(private val vm: SearchVM, completion: Continuation<*>?) : SuspendBlock<Syntax<SearchState, SearchIntent>>() {
    override suspend fun Syntax<SearchState, SearchIntent>.run() {
        // combine emits when either flow changes, so changing a filter with the same keyword also
        // rebuilds the pager; only the "type" entry is kept, and a missing entry gives null, which
        // lets every item through.
        combine(vm.session.keyword, vm.session.filters) { keyword, filters -> keyword to filters["type"] }.collectLatest { (keyword, type) ->
            if (keyword.isBlank()) {
                // A blank keyword makes no request, leaves the cache alone and sets the status
                // back to Idle.
                reduce { state.copy(searching = false, results = null, status = Idle) }
                return@collectLatest
            }
            // The type filter runs on each page after it loads, so a page can hold fewer than
            // PAGE_SIZE items; cachedIn keeps the loaded pages in the view model's scope for every
            // collector of this flow.
            val results = Pager(PagingConfig(PAGE_SIZE)) { SearchPagingSource(vm.repository, keyword, PAGE_SIZE) }.flow
                .map { page -> page.filter { type == null || (it as Video).typeId == type } }
                .cachedIn(vm.viewModelScope)
            // The new results and Loading are shown before the total is known, so the list can
            // start filling while the count is still being asked for.
            reduce { state.copy(searching = true, results = results, status = Loading, search = state.search.copy(keyword = keyword)) }
            try {
                // A keyword already in the cache's totals makes no request; otherwise page 1 is
                // asked for only to read its total. That total counts every type, because the type
                // filter applies only to the pages.
                val total = vm.cache.totals.value[keyword] ?: vm.repository.search(1, PAGE_SIZE, keyword).first().total
                // Stored in the cache whose totals the line above reads, so searching the same
                // keyword again skips the request.
                vm.cache.put(keyword, total)
                reduce { state.copy(status = Done) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Falls back to the exception's text when it has no message, so the status never
                // carries a null reason.
                val reason = e.message ?: e.toString()
                reduce { state.copy(status = Failed(reason)) }
                // Posted as well as the status, so the screen shows the message once while the
                // results flow stays in the state.
                postSideEffect(SearchIntent.ShowMessage(reason))
            }
        }
    }
}
