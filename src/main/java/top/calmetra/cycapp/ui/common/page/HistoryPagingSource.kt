/*
 * Pages through the history listing for the Paging library. Before each load it reads the current
 * type id and folder from the repository, then requests one numbered page through the request
 * config. Keys are 1-based page numbers, and the next key is derived from the reported total.
 */
package top.calmetra.cycapp.ui.common.page

import androidx.paging.PagingSource
import androidx.paging.PagingState
import data.DataRepository
import kotlinx.coroutines.flow.first
import request.RequestConfig

private const val STARTING_KEY = 1

class HistoryPagingSource(
    val repository: DataRepository,
    val config: RequestConfig,
) : PagingSource<Int, Any>() {
    override fun getRefreshKey(state: PagingState<Int, Any>): Int? {
        // The page number nearest the anchor is recovered from its neighbours' keys. Null starts
        // the refresh at page 1.
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.let { anchorPage ->
                anchorPage.prevKey?.plus(1) ?: anchorPage.nextKey?.minus(1)
            }
        }
    }

    override suspend fun load(
        params: LoadParams<Int>,
    ): LoadResult<Int, Any> {
        val page = params.key ?: STARTING_KEY
        val typeId = repository.typeId().first()
        val folder = repository.folder().first()
        // Nothing to load without a type id and a folder
        if (typeId ==  -1 || folder.isBlank()) {
            // Returns no items and no keys, so loading ends here.
            return LoadResult.Page(emptyList(), null, null)
        }
        return try {
            val response = config.history(
                folder,
                typeId,
                page,
                20,
            ).first()
            // The count assumes 20 items a page. With a total of 45, page 2 gives 40 > 45, which
            // is false, so page 3 loads. Page 3 gives 60 > 45, and paging stops. A total of
            // exactly 40 still asks for page 3.
            val nextKey = if (page * 20 > response.total) {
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
            // Only failures from the history request reach this error result.
            LoadResult.Error(exception)
        }
    }
}
