/*
 * Pages through the comments under a parent id for the Paging library, fetching numbered pages
 * from the network client in the chosen order and direction. Keys are 1-based page numbers. load
 * makes one request per key and derives prevKey and nextKey from the page number and total.
 * getRefreshKey maps the scroll position back to a page number after a refresh.
 */
package top.calmetra.cycapp.ui.common.page

import androidx.paging.PagingSource
import androidx.paging.PagingState
import comment.getComments
import kotlinx.coroutines.flow.first
import model.CommentOrder
import network.NetworkClient

private const val STARTING_KEY = 1

class CommentPagingSource(
    val api: NetworkClient,
    val parentId: Int,
    val pageSize: Int,
    val order: CommentOrder,
    val ascending: Boolean,
) : PagingSource<Int, Any>() {
    override fun getRefreshKey(state: PagingState<Int, Any>): Int? {
        // Finds the number of the page nearest the anchor. Its prevKey plus 1 is used, or, on the
        // first page, its nextKey minus 1.
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.let { anchorPage ->
                anchorPage.prevKey?.plus(1) ?: anchorPage.nextKey?.minus(1)
            }
        }
    }

    override suspend fun load(
        params: LoadParams<Int>,
    ): LoadResult<Int, Any> {
        // A failed request or flow is returned as an error result rather than thrown.
        return try {
            val page = params.key ?: STARTING_KEY
            val response = api.getComments(
                parentId,
                pageSize,
                page,
                order = order,
                ascending = ascending,
            ).first()
            // Each page holds pageSize. With 50 a page and a total of 120, page 2 gives 100 > 120,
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
