// Part of the stand-in for the app's API server (see ApiServer.kt).
package server

import calendar.Weekday
import discover.DiscoverPage
import kotlinx.serialization.Serializable
import model.Page
import network.NoBody
import repository.AppConfigData
import section.HomeSection
import video.Folders
import video.FoldersRequest
import video.HomeFeed
import video.HomeRequest
import video.HomeRow
import video.RankRequest
import video.Video
import video.VideoList
import video.WeeklyRequest

/**
 * What the browse screens show (stubs/server/data/browse.json): the app's settings, the home's banner
 * videos, each video's views (the rank), the weekly schedule and the editors' picks (the preferred videos).
 */
@Serializable
class Browse(
    val config: AppConfigData,
    val banners: List<Int>,
    val views: Map<Int, Long>,
    val weekly: Map<Weekday, List<Int>>,
    val prefer: List<Int>,
)

val browse: Browse by lazy { data<Browse>("browse") }

private fun byIds(ids: List<Int>) = ids.mapNotNull { id -> videos.find { it.id == id } }

private fun ofType(typeId: Int) = videos.filter { typeId == 0 || it.typeId == typeId }

private fun mostWatched(typeId: Int) = ofType(typeId).sortedByDescending { browse.views[it.id] ?: 0 }

/** The discover page: its sections, reached by the links at its top. */
private val DISCOVER_PAGE = """
    <!DOCTYPE html>
    <html><head><meta charset="utf-8"><title>Discover</title></head><body>
    <h1>Discover</h1>
    <p><a href="#new">New this season</a> · <a href="#classics">Classics</a></p>
    <h2 id="new">New this season</h2><p>The series that started this season.</p>
    <h2 id="classics">Classics</h2><p>The series everyone has seen.</p>
    </body></html>
""".trimIndent().toByteArray()

/**
 * The browse screens' routes: the app's settings, the home of a section, the rank, the weekly
 * schedule, the preferred videos (the picks the signed-in user has not collected), the user's folders,
 * where the discover page is, and the page itself (HTML, for the WebView).
 */
fun ApiServer.browseRoutes() {
    post<NoBody, AppConfigData>("config") { browse.config }
    post<HomeRequest, HomeFeed>("home") { req ->
        val typeId = req.section.typeId
        HomeFeed(
            byIds(browse.banners).filter { typeId == 0 || it.typeId == typeId },
            listOf(HomeRow("Most watched", mostWatched(typeId).take(6)), HomeRow("Just added", ofType(typeId).sortedByDescending { it.id }.take(6))),
        )
    }
    post<RankRequest, VideoList>("rank") { req ->
        val section = HomeSection.entries.find { it.typeId == req.typeId } ?: throw ApiError(400, "no type ${req.typeId}")
        VideoList("Most watched: ${section.label}", mostWatched(req.typeId).take(10))
    }
    post<WeeklyRequest, Page<Video>>("weekly") { req -> byIds(browse.weekly[req.weekday].orEmpty()).let { Page(it, it.size) } }
    post<NoBody, VideoList>("prefer") {
        val user = library.tokens[token]
        val collected = library.collect.filter { it.user == user }.map { it.videoId }.toSet()
        VideoList("Picked for you", byIds(browse.prefer).filter { it.id !in collected })
    }
    post<FoldersRequest, Folders>("folders") { req ->
        val user = tokenUser()
        val entries = when (req.kind) {
            "collect" -> library.collect
            "history" -> library.history
            else -> throw ApiError(400, "no folders of ${req.kind}")
        }
        Folders(entries.filter { it.user == user }.map { it.folder }.distinct().sorted())
    }
    post<NoBody, DiscoverPage>("discover") { DiscoverPage(url + "pages/discover") }
    http.createContext("/pages/discover") { exchange ->
        exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
        exchange.sendResponseHeaders(200, DISCOVER_PAGE.size.toLong())
        exchange.responseBody.use { it.write(DISCOVER_PAGE) }
    }
}
