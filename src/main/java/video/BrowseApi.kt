package video

import calendar.Weekday
import kotlinx.serialization.Serializable
import model.Page
import network.NetworkClient
import network.NoBody
import repository.AppConfigData
import section.HomeSection

/** Asks for the home of [section]. */
@Serializable
data class HomeRequest(val section: HomeSection)

/** A titled row of the home. */
@Serializable
data class HomeRow(val title: String, val videos: List<Video> = emptyList())

/** The home of a section: its banner videos and its rows. */
@Serializable
data class HomeFeed(val banners: List<Video> = emptyList(), val rows: List<HomeRow> = emptyList())

/** Asks for the rank of the videos of type [typeId] (0: every type). */
@Serializable
data class RankRequest(val typeId: Int)

/** A titled list of videos: a rank, or the preferred videos. */
@Serializable
data class VideoList(val title: String, val videos: List<Video> = emptyList())

/** Asks for the videos that come out on [weekday]. */
@Serializable
data class WeeklyRequest(val weekday: Weekday)

/** Asks for the signed-in user's folders of [kind] ("collect" or "history"). */
@Serializable
data class FoldersRequest(val kind: String)

/** The names of the signed-in user's folders. */
@Serializable
data class Folders(val names: List<String> = emptyList())

/** The app's settings that the server gives. */
suspend fun NetworkClient.appConfig(): AppConfigData = call("config", NoBody())

/** The home of [section]. */
suspend fun NetworkClient.homeFeed(section: HomeSection): HomeFeed = call("home", HomeRequest(section))

/** The most watched videos of type [typeId]. */
suspend fun NetworkClient.rank(typeId: Int): VideoList = call("rank", RankRequest(typeId))

/** The videos picked for the session's user. */
suspend fun NetworkClient.preferVideos(): VideoList = call("prefer", NoBody())

/** The videos that come out on [weekday]. */
suspend fun NetworkClient.weekly(weekday: Weekday): List<Video> = call<WeeklyRequest, Page<Video>>("weekly", WeeklyRequest(weekday)).items

/** The signed-in user's folders of [kind]. */
suspend fun NetworkClient.folders(kind: String): List<String> = call<FoldersRequest, Folders>("folders", FoldersRequest(kind)).names
