// Part of the stand-in for the app's API server (see ApiServer.kt): what the online player asks.
package server

import data.Danmaku
import data.DanmakuList
import data.DanmakuRequest
import data.DanmakuSearchRequest
import data.DanmakuSendRequest
import data.FavoriteRequest
import data.FavoriteState
import history.ProgressRequest
import kotlinx.serialization.Serializable
import network.NoBody
import usecase.ReportRequest
import video.EpisodeUrl
import video.EpisodeUrls
import video.ParsedUrl
import video.VideoDetail
import video.VideoDetailRequest
import video.VideoHistory
import video.VideoRoute
import video.VideoUrlsRequest

@Serializable
class DetailRoute(val id: Int, val name: String, val episodes: List<EpisodeUrl>)

@Serializable
class Detail(val id: Int, val title: String, val cover: String = "", val routes: List<DetailRoute>)

@Serializable
class StoredDanmaku(val id: Long, val videoId: Int, val episodeId: Int, val time: Long, val content: String, val color: Int = -1)

/** A user's place in a video. */
@Serializable
class StoredHistory(val user: String, val videoId: Int, val route: String, val index: Int, val position: Long, val updateTime: Long)

/**
 * The player's data (stubs/server/data/details.json): each video's routes and their episodes (a
 * media file of this server, or an address flagged for parsing that [parse] resolves to one), the
 * danmaku, the users' places in videos and the reports received. A user's favourites and watched
 * videos are the library's (LibraryRoutes.kt).
 */
@Serializable
class PlayerData(
    val videos: List<Detail>,
    val parse: Map<String, String>,
    val danmaku: MutableList<StoredDanmaku>,
    val history: MutableList<StoredHistory>,
    val reports: MutableList<ReportRequest> = mutableListOf(),
)

val playerData: PlayerData by lazy { data<PlayerData>("details") }

fun ApiServer.playerRoutes() {
    val store = playerData
    /** An address of this server for a path in the data; others stay as they are. */
    fun absolute(url: String) = if ("://" in url) url else this.url + url
    fun video(id: Int) = store.videos.find { it.id == id } ?: throw ApiError(404, "no video $id")

    post<VideoDetailRequest, VideoDetail>("video/detail") { req ->
        val video = video(req.id)
        // The preferred route, by name or id, comes first.
        val routes = video.routes.sortedByDescending { it.name == req.sourceName || it.id == req.sourceId }
        val user = user()
        val history = synchronized(store) { store.history.lastOrNull { it.user == user && it.videoId == req.id } }
        VideoDetail(
            video.id,
            video.title,
            video.cover,
            routes.map { VideoRoute(it.id, it.name) },
            history?.let { VideoHistory(it.route, it.index, it.position, it.updateTime) },
        )
    }
    post<VideoUrlsRequest, EpisodeUrls>("video/urls") { req ->
        val route = video(req.id).routes.find { if (req.routeId >= 0) it.id == req.routeId else it.name == req.route }
            ?: throw ApiError(404, "no route ${req.route} of video ${req.id}")
        EpisodeUrls(route.episodes.map { it.copy(url = if (it.parse) it.url else absolute(it.url)) })
    }
    post<ParsedUrl, ParsedUrl>("video/parse") { req ->
        ParsedUrl(absolute(store.parse[req.url] ?: throw ApiError(422, "cannot parse ${req.url}")))
    }
    post<DanmakuRequest, DanmakuList>("danmaku/list") { req ->
        synchronized(store) {
            DanmakuList(store.danmaku.filter { it.videoId == req.videoId && it.episodeId == req.episodeId && it.time >= req.from && it.time < req.to }
                .sortedBy { it.time }.map { Danmaku(it.id, it.time, it.content, it.color) })
        }
    }
    post<DanmakuSearchRequest, DanmakuList>("danmaku/search") { req ->
        synchronized(store) {
            DanmakuList(store.danmaku.filter { it.videoId == req.videoId && it.episodeId == req.episodeId && it.content.contains(req.keyword, ignoreCase = true) }
                .sortedBy { it.time }.map { Danmaku(it.id, it.time, it.content, it.color) })
        }
    }
    post<DanmakuSendRequest, Danmaku>("danmaku/send") { req ->
        val content = req.content.trim()
        if (content.isEmpty() || content.length > 100) throw ApiError(400, "a danmaku has 1 to 100 characters")
        video(req.videoId).routes.flatMap { it.episodes }.find { it.id == req.episodeId } ?: throw ApiError(404, "no episode ${req.episodeId}")
        synchronized(store) {
            val stored = StoredDanmaku((store.danmaku.maxOfOrNull { it.id } ?: 0) + 1, req.videoId, req.episodeId, req.time, content, req.color)
            store.danmaku += stored
            Danmaku(stored.id, stored.time, stored.content, stored.color)
        }
    }
    post<ProgressRequest, NoBody>("progress/save") { req ->
        val user = tokenUser()
        video(req.videoId)
        val time = System.currentTimeMillis()
        synchronized(store) {
            store.history.removeAll { it.user == user && it.videoId == req.videoId }
            store.history += StoredHistory(user, req.videoId, req.route, req.index, req.position, time)
        }
        // The video heads the user's watched list.
        synchronized(library) {
            library.history.removeAll { it.user == user && it.videoId == req.videoId }
            library.history += LibraryEntry(user, "default", req.videoId, time)
        }
        NoBody()
    }
    post<ReportRequest, NoBody>("report") { req ->
        video(req.videoId)
        if (req.reason <= 0) throw ApiError(400, "no reason given")
        synchronized(store) { store.reports += req }
        NoBody()
    }
    // A favourite is a video in any of the user's collect folders; one added goes into "default".
    post<FavoriteRequest, FavoriteState>("favorite/state") { req ->
        val user = tokenUser()
        FavoriteState(synchronized(library) { library.collect.any { it.user == user && it.videoId == req.videoId } })
    }
    post<FavoriteRequest, FavoriteState>("favorite/toggle") { req ->
        val user = tokenUser()
        video(req.videoId)
        synchronized(library) {
            val removed = library.collect.removeAll { it.user == user && it.videoId == req.videoId }
            if (!removed) library.collect += LibraryEntry(user, "default", req.videoId, System.currentTimeMillis())
            FavoriteState(!removed)
        }
    }
}
