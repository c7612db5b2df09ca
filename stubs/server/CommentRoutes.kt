// Part of the stand-in for the app's API server (see ApiServer.kt).
package server

import comment.Comment
import comment.CommentRequest
import model.CommentOrder
import model.Page

/** The comments and replies (stubs/server/data/comments.json; their reply counts are counted here). */
val comments: MutableList<Comment> by lazy { data<List<Comment>>("comments").toMutableList() }

/** The pages of comments under a video, or of replies under a comment. */
fun ApiServer.commentRoutes() {
    post<CommentRequest, Page<Comment>>("comments") { req ->
        val byTime = compareBy<Comment>({ it.time }, { it.id })
        val order = when (req.order) {
            CommentOrder.TIME -> byTime
            CommentOrder.REPLIES -> compareBy<Comment> { it.replyCount }.then(byTime)
        }
        comments.filter { it.parentId == req.parentId }
            .map { comment -> comment.copy(replyCount = comments.count { it.parentId == comment.id }) }
            .sortedWith(if (req.ascending) order else order.reversed())
            .page(req.page, req.pageSize)
    }
}
