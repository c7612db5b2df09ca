/*
 * Wraps three network calls as cold flows. Each flow emits one answer per collection, so
 * collecting twice sends the request twice. A failed call throws to the collector, where
 * awaitResult can turn it into a failed result.
 */
package video

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import network.NetworkClient

/** The player's requests for a video: its detail, a route's episodes and resolving an episode's address. */
class VideoRepository(val networkClient: NetworkClient) {
    /** The detail; a preferred route ([sourceName] or [sourceId], null for none) comes first. */
    fun getVideoDetail(sourceName: String?, sourceId: Int?, id: Int): Flow<VideoDetail> = flow {
        // Null preferences become the request's own defaults: an empty name and -1.
        emit(networkClient.call<VideoDetailRequest, VideoDetail>("video/detail", VideoDetailRequest(id, sourceName ?: "", sourceId ?: -1)))
    }

    /** The episodes of route [route] (or of route id [routeId], -1 for by name). */
    fun getVideoUrls(id: Int, routeId: Int, route: String): Flow<List<EpisodeUrl>> = flow {
        emit(networkClient.call<VideoUrlsRequest, EpisodeUrls>("video/urls", VideoUrlsRequest(id, routeId, route)).list)
    }

    /** The media's address that [url], an episode flagged for parsing, resolves to. */
    fun parseVideoUrl(url: String): Flow<String> = flow {
        emit(networkClient.call<ParsedUrl, ParsedUrl>("video/parse", ParsedUrl(url)).url)
    }
}
