/*
 * Declares the serializable models the player's video requests send and receive; the opt-in
 * enables EncodeDefault. In VideoDetailRequest, an empty name and a -1 id stand for no preferred
 * route, the values VideoRepository sends when its caller passes null. EpisodeUrls wraps a route's
 * episodes. ParsedUrl serves both as the request carrying an episode's address and as the answer
 * carrying the resolved one.
 */
@file:OptIn(ExperimentalSerializationApi::class)

package video

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

/** A video as the player opens it: its routes and, for a signed-in user, where they stopped. */
@Serializable
data class VideoDetail(
    val id: Int,
    val name: String,
    val cover: String = "",
    val routes: List<VideoRoute> = emptyList(),
    // Protobuf has no null: an absent history is left out of the message.
    @EncodeDefault(EncodeDefault.Mode.NEVER) val history: VideoHistory? = null,
)

/** One route (source) of a video, each with its own episode list. */
@Serializable
data class VideoRoute(val id: Int, val name: String)

/** The user's saved place in a video: the route, the episode [index] and [position] (ms), saved at [updateTime]. */
@Serializable
data class VideoHistory(val route: String, val index: Int, val position: Long, val updateTime: Long)

/** One episode of a route, as the server lists it. */
@Serializable
data class EpisodeUrl(val id: Int, val name: String, val url: String, val parse: Boolean = false)

@Serializable
class VideoDetailRequest(val id: Int, val sourceName: String = "", val sourceId: Int = -1)

/**
 * routeId and route both name the route; VideoRepository documents -1 as the id that means the
 * name is used.
 */
@Serializable
class VideoUrlsRequest(val id: Int, val routeId: Int, val route: String)

@Serializable
class EpisodeUrls(val list: List<EpisodeUrl> = emptyList())

/** An address to resolve (the request) or the media's address it resolves to (the answer). */
@Serializable
class ParsedUrl(val url: String)
