/*
 * Gives the favourites screen its paged list, the server's folder names and the stored type and
 * folder choice.
 */
package repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import data.DataRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import request.RequestConfig
import top.calmetra.cycapp.ui.common.page.CollectPagingSource
import video.folders

/** The signed-in user's favourites: their folders, the stored choice of type and folder, and the pages of it. */
class CollectRepository(private val data: DataRepository, private val config: RequestConfig) {
    /**
     * The Pager and the paging source both use a page size of 20.
     */
    fun pages(): Flow<PagingData<Any>> = Pager(PagingConfig(20)) { CollectPagingSource(data, config, 20) }.flow

    suspend fun folders(): List<String> = config.client.folders("collect")

    /**
     * Takes the current value of each stored setting once; later changes are not followed.
     */
    suspend fun choice(): Pair<Int, String> = data.typeId().first() to data.folder().first()

    suspend fun choose(typeId: Int, folder: String) {
        data.setTypeId(typeId)
        data.setFolder(folder)
    }
}
