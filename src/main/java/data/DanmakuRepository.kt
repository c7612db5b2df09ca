/*
 * Sends danmaku requests to the server through NetworkClient.call, with one endpoint path per
 * operation, and unwraps the answers. The serializable request classes are the bodies, and
 * DanmakuList is the shape of list answers.
 */
package data

import kotlinx.serialization.Serializable
import network.NetworkClient

/** One danmaku: [content] shown at [time] (ms) of an episode, in [color] (ARGB). */
@Serializable
data class Danmaku(val id: Long, val time: Long, val content: String, val color: Int = -1)

/** The danmaku of episode [episodeId] of video [videoId] from [from] until [to] (ms). */
@Serializable
class DanmakuRequest(val videoId: Int, val episodeId: Int, val from: Long, val to: Long)

/** The danmaku of an episode whose text holds [keyword]. */
@Serializable
class DanmakuSearchRequest(val videoId: Int, val episodeId: Int, val keyword: String)

/** A danmaku sent on an episode at [time] (ms). */
@Serializable
class DanmakuSendRequest(val videoId: Int, val episodeId: Int, val time: Long, val content: String, val color: Int)

/**
 * An answer without a list field decodes as an empty list rather than failing, through the default
 * value.
 */
@Serializable
class DanmakuList(val list: List<Danmaku> = emptyList())

/** The danmaku of the episodes, on the server. */
class DanmakuRepository(val networkClient: NetworkClient) {
    /**
     * Returns the danmaku between from and to in the order the server gives them; nothing is
     * sorted or filtered here.
     */
    suspend fun load(videoId: Int, episodeId: Int, from: Long, to: Long): List<Danmaku> =
        networkClient.call<DanmakuRequest, DanmakuList>("danmaku/list", DanmakuRequest(videoId, episodeId, from, to)).list

    /**
     * The keyword is sent as given, and matching is done by the server.
     */
    suspend fun search(videoId: Int, episodeId: Int, keyword: String): List<Danmaku> =
        networkClient.call<DanmakuSearchRequest, DanmakuList>("danmaku/search", DanmakuSearchRequest(videoId, episodeId, keyword)).list

    /** Sends one; the server answers with it as stored. */
    suspend fun send(videoId: Int, episodeId: Int, time: Long, content: String, color: Int): Danmaku =
        networkClient.call<DanmakuSendRequest, Danmaku>("danmaku/send", DanmakuSendRequest(videoId, episodeId, time, content, color))
}
