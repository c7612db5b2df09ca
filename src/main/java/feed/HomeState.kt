package feed

import androidx.paging.PagingData
import calendar.Weekday
import kotlinx.coroutines.flow.Flow
import repository.AppConfigData
import section.HomeSection
import video.Video

/**
 * The home's state: whether it is [loading] (or [refreshing]), whether someone is [signedIn], whether
 * the last load [failed] (and its [error]); the [sections] the app's settings show and the chosen
 * [section], its [banners], the signed-in user's latest [history] of it, its titled [rows] and its
 * paged [videos]; the [notice] and [config] of the app's settings; the [schedule] of the days loaded
 * so far, the chosen [weekday] and its videos, [today].
 */
data class HomeState(
    val loading: Boolean,
    val refreshing: Boolean,
    val signedIn: Boolean,
    val failed: Boolean,
    val sections: List<HomeSection>,
    val banners: List<Video>,
    val history: List<Video>,
    val rows: Map<String, List<Video>>,
    val schedule: Map<Weekday, List<Video>>,
    val section: HomeSection,
    val notice: String,
    val videos: Flow<PagingData<Any>>?,
    val error: String?,
    val config: AppConfigData?,
    val weekday: Weekday,
    val today: List<Video>,
)
