/*
 * Fetches one page of comments or replies as a cold Flow.
 */
package comment

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import model.CommentOrder
import model.Page
import network.NetworkClient

/** [page] of the comments under [parentId] (a video, or a comment for its replies). */
fun NetworkClient.getComments(
    parentId: Int,
    pageSize: Int,
    page: Int,
    order: CommentOrder,
    ascending: Boolean,
): Flow<Page<Comment>> = flow {
    // The request runs again every time the flow is collected, and emits one page. A failed call
    // reaches the collector as an exception.
    emit(call<CommentRequest, Page<Comment>>("comments", CommentRequest(parentId, pageSize, page, order, ascending)))
}
