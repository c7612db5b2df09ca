/*
 * Pages through search results for one keyword for the Paging library. It fetches numbered pages
 * from the network client. Keys are 1-based page numbers. load makes one request per key and stops
 * when the pages seen reach the reported total. getRefreshKey maps the scroll position back to a
 * page number after a refresh.
 */
package top.calmetra.cycapp.ui.common.page

import androidx.paging.PagingSource
import androidx.paging.PagingState
import kotlinx.coroutines.flow.first
import network.NetworkClient

private const val STARTING_KEY = 1

class SearchPagingSource(
    val api: NetworkClient, val keyword: String, val pageSize: Int
) : PagingSource<Int, Any>() {
    override fun getRefreshKey(state: PagingState<Int, Any>): Int? {
        // For example, a page with prevKey 1 is page 2, and the first page's nextKey 2 gives 1.
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.let { anchorPage ->
                anchorPage.prevKey?.plus(1) ?: anchorPage.nextKey?.minus(1)
            }
        }
    }

    override suspend fun load(
        params: LoadParams<Int>,
    ): LoadResult<Int, Any> {
        return try {
            val page = params.key ?: STARTING_KEY
            val response = api.search(
                page, pageSize, keyword
            ).first()
            // Each page holds pageSize. With 20 a page and a total of 30, page 1 gives 20 > 30,
            // which is false, so page 2 loads. Page 2 gives 40 > 30, and paging stops.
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
            // A failed search becomes an error result that the list can show or retry.
            LoadResult.Error(exception)
        }
    }
}
