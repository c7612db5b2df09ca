/*
 * Builds a paged list of a video's comments or of one comment's replies, using a Pager whose
 * source the replies flag picks. The network client comes from the application's generated
 * component. The flow is remembered per parentId and replies, so recomposition keeps the same
 * pager.
 */
package top.calmetra.cycapp.ui.player

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.paging.Pager
import androidx.paging.PagingConfig
import app.ApplicationComponentImpl
import comment.Comment
import model.CommentOrder
import top.calmetra.cycapp.MainApplication
import top.calmetra.cycapp.ui.common.PagedList
import top.calmetra.cycapp.ui.common.page.ChildCommentPagingSource
import top.calmetra.cycapp.ui.common.page.CommentPagingSource
import top.calmetra.cycapp.ui.common.rememberPagedItems
import ui.Navigator

/** A video's comments, newest first, or (with [replies]) a comment's replies, oldest first; a comment opens its replies. */
@Composable
fun CommentsScreen(parentId: Int, replies: Boolean, navigator: Navigator) {
    val application = LocalContext.current.applicationContext as MainApplication
    val client = (application.generatedComponent() as ApplicationComponentImpl).networkClient
    val flow = remember(parentId, replies) {
        // 50 a page, the page size the comment sources count with.
        Pager(PagingConfig(50)) {
            // Both sources get the same client, parent id, page size and TIME order; only the last
            // flag differs.
            if (replies) ChildCommentPagingSource(client, parentId, 50, CommentOrder.TIME, true)
            else CommentPagingSource(client, parentId, 50, CommentOrder.TIME, false)
        }.flow
    }
    PagedList(rememberPagedItems(flow), header = { item { Text(if (replies) "Replies" else "Comments") } }) { item ->
        val comment = item as Comment
        Column {
            Text("${comment.userName}: ${comment.text}")
            // Only top-level comments with at least one reply get a button, so replies never open
            // further replies.
            if (!replies && comment.replyCount > 0) {
                TextButton({ navigator.open("replies", "id" to comment.id) }) { Text("${comment.replyCount} replies") }
            }
        }
    }
}
