/*
 * Loads numbered video pages, starting at 1, by copying the base VideoRequest with the page number
 * and fetching it on the dispatcher taken from the client. getRefreshKey turns the scroll anchor
 * back into such a page number.
 */
package top.calmetra.cycapp.ui.common.page

import androidx.paging.PagingSource
import androidx.paging.PagingState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import network.NetworkClient
import video.VideoRequest
import video.VideoResponse

class VideoPagingSource(
    private val networkClient: NetworkClient,
    private val request: VideoRequest,
): PagingSource<Int, Any>() {
    /**
     * Takes the page closest to the anchor and rebuilds its own key from a neighbour: prevKey 2
     * gives 3, or nextKey 4 gives 3.
     */
    override fun getRefreshKey(state: PagingState<Int, Any>): Int? {
        val anchorPosition = state.anchorPosition ?: return null
        val closestPage = state.closestPageToPosition(anchorPosition)
        return if (closestPage?.prevKey != null) {
            closestPage.prevKey!! + 1
        } else if (closestPage?.nextKey != null) {
            closestPage.nextKey!! - 1
        } else {
            null
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> {
        return try {
            val page = params.key ?: 1
            val newRequest = request.copy(page = page)
            // A failed cast or network error is caught below and becomes LoadResult.Error.
            val response = flow<VideoResponse> { emit(networkClient.getVideos(newRequest)) }
                .flowOn(networkClient.component as CoroutineDispatcher)
                .first()
            val totalCount = response.total
            // Example: page 3 with total 50 gives 60 > 50, so nextKey is null and paging stops.
            LoadResult.Page(
                data = response.list,
                prevKey = if (page == 1) null else page - 1,
                // the server returns 20 items per page
                nextKey = if (page * 20 > totalCount) null else page + 1,
            )
        } catch (exception: Exception) {
            LoadResult.Error(exception)
        }
    }
}
