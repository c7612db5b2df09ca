/*
 * Pages through the replies under one parent comment for the Paging library, fetching numbered
 * pages from the network client in the chosen order and direction. Keys are 1-based page numbers:
 * load turns one key into one request and derives the neighbouring keys, and getRefreshKey maps
 * the scroll position back to a page number when the list is refreshed.
 */
package top.calmetra.cycapp.ui.common.page

import androidx.paging.PagingSource
import androidx.paging.PagingState
import comment.getComments
import kotlinx.coroutines.flow.first
import model.CommentOrder
import network.NetworkClient

private const val STARTING_KEY = 1

class ChildCommentPagingSource(
    val api: NetworkClient,
    val parentId: Int,
    val pageSize: Int,
    val order: CommentOrder,
    val ascending: Boolean,
) : PagingSource<Int, Any>() {
    override fun getRefreshKey(state: PagingState<Int, Any>): Int? {
        // Finds the number of the page nearest the anchor. A page with prevKey 2 is page 3, and
        // the first page has no prevKey, so its nextKey 2 minus 1 gives 1.
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.let { anchorPage ->
                anchorPage.prevKey?.plus(1) ?: anchorPage.nextKey?.minus(1)
            }
        }
    }

    override suspend fun load(
        params: LoadParams<Int>,
    ): LoadResult<Int, Any> {
        // Any exception thrown by the request or while reading the flow becomes an error result
        // for the Paging library to show.
        return try {
            val page = params.key ?: STARTING_KEY
            val response = api.getComments(
                parentId,
                pageSize,
                page,
                order = order,
                ascending = ascending,
            ).first()
            // Each page holds pageSize. With 50 a page and 120 replies, page 2 gives 100 > 120,
            // which is false, so page 3 loads. Page 3 gives 150 > 120, and paging stops.
            val nextKey = if (page * pageSize > response.total) {
                null
            } else {
                page + 1
            }
            LoadResult.Page(
                data = response.items,
                prevKey = if (page == STARTING_KEY) {
                    null
                } else {
                    page - 1
                },
                nextKey = nextKey,
            )
        } catch (exception: Exception) {
            LoadResult.Error(exception)
        }
    }
}
