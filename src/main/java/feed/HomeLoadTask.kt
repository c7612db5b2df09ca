/*
 * Runs one load of the home screen as an orbit SuspendBlock. run reads the refreshing flag and the
 * asked section from the state, fetches the config, feed, history and schedule one after another,
 * then writes them all in a single reduce, or drops them when the section has changed in the
 * meantime. videos keeps one cached Pager flow per section in the view model, so returning to a
 * section reuses the pages it already loaded.
 */
package feed

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import org.orbitmvi.orbit.syntax.Syntax
import section.HomeSection
import top.calmetra.cycapp.ui.common.page.VideoPagingSource
import top.calmetra.cycapp.ui.home.HomeViewModel
import util.SuspendBlock
import video.VideoRequest
import video.homeFeed
import video.weekly
import kotlin.coroutines.Continuation

/**
 * Loads the home: the app's settings (asked again on a refresh), the chosen section's feed and paged
 * videos, the signed-in user's latest history of it, and the chosen weekday's schedule. A first load
 * that fails shows its error; a refresh that fails keeps what the home showed and posts the error. The
 * answer for a section no longer chosen is dropped.
 */
class HomeLoadTask(private val vm: HomeViewModel, completion: Continuation<*>?) : SuspendBlock<Syntax<HomeState, HomeEffect>>() {
    override suspend fun Syntax<HomeState, HomeEffect>.run() {
        // Both are read before anything suspends, because the state can change while the requests
        // below are in flight.
        val refreshing = state.refreshing
        val asked = state.section
        // signedIn is set at the start of the load, so the screen shows it before any answer
        // arrives.
        reduce { state.copy(loading = true, signedIn = vm.session.isSignedIn) }
        try {
            // Only a refresh asks for the config again; a first load passes false.
            val config = vm.appConfig.get(refresh = refreshing)
            // The chosen section is kept only if the config still lists it. For example, a chosen
            // section missing from [A, B] becomes A, and an empty list falls back to
            // HomeSection.DEFAULT.
            val section = state.section.takeIf { it in config.sections } ?: config.sections.firstOrNull() ?: HomeSection.DEFAULT
            val feed = vm.requestConfig.client.homeFeed(section)
            // When signed out, no history request is made; otherwise it reads page 1 of the
            // "default" folder with up to 5 items for the section's type.
            val history = if (!vm.session.isSignedIn) emptyList() else vm.requestConfig.history("default", section.typeId, 1, 5).first().items
            val weekday = state.weekday
            // A day already in the schedule is reused unless this is a refresh; a refresh, or a
            // day not loaded yet, asks the server for that weekday.
            val today = state.schedule[weekday]?.takeUnless { refreshing } ?: vm.requestConfig.client.weekly(weekday)
            // A section chosen since then has its own load coming.
            if (state.section != asked) return
            // A single reduce writes every result and clears the failure flags; the new day is
            // added to the schedule without dropping the days loaded before.
            reduce {
                state.copy(
                    loading = false, refreshing = false, failed = false, error = null, config = config,
                    notice = config.notice, sections = config.sections, section = section, banners = feed.banners,
                    history = history, rows = feed.rows.associate { it.title to it.videos }, videos = vm.videos(section),
                    schedule = state.schedule + (weekday to today), today = today,
                )
            }
        } catch (e: CancellationException) {
            // Rethrown so that a cancelled load is not shown as an error.
            throw e
        } catch (e: Exception) {
            val message = e.message ?: e.toString()
            // A null config means no load has succeeded yet, so there is nothing to keep and the
            // error is shown in place of the home; otherwise the content stays and HomeEffect
            // carries the message.
            if (state.config == null) {
                reduce { state.copy(loading = false, refreshing = false, failed = true, error = message) }
            } else {
                reduce { state.copy(loading = false, refreshing = false) }
                postSideEffect(HomeEffect(message))
            }
        }
    }
}

/** The paged videos of [section], made once for the view model and kept in its loadedPages. */
@Suppress("UNCHECKED_CAST")
fun HomeViewModel.videos(section: HomeSection): Flow<PagingData<Any>> = loadedPages.getOrPut(section) {
    // The first call for a section builds a Pager of 20 items per page for its typeId and caches
    // it in the view model's scope; later calls return that same flow.
    Pager(PagingConfig(20)) { VideoPagingSource(requestConfig.client, VideoRequest(section.typeId)) }.flow.cachedIn(viewModelScope)
} as Flow<PagingData<Any>>
