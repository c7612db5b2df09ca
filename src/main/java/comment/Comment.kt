package comment

import kotlinx.serialization.Serializable
import model.CommentOrder

/**
 * A comment on a video, or a reply: [parentId] is the video's id for a comment and the comment's
 * id for a reply. [time] is when it was written (epoch milliseconds).
 */
@Serializable
data class Comment(
    val id: Int,
    val parentId: Int,
    val userName: String,
    val text: String,
    val time: Long,
    val replyCount: Int = 0,
)

/** Asks for [page] (from 1, [pageSize] a page) of the comments under [parentId], sorted by [order]. */
@Serializable
data class CommentRequest(
    val parentId: Int,
    val pageSize: Int,
    val page: Int,
    val order: CommentOrder,
    val ascending: Boolean,
)
