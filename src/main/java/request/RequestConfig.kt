/*
 * Builds the one NetworkClient that these requests use and wraps the favourites and history
 * requests as flows.
 */
package request

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import model.Page
import network.NetworkClient
import repository.SponsorRepository
import top.calmetra.cycapp.R
import video.Video

/**
 * The API server's address (the string resource base_url, or the system property of that name)
 * and the requests that the view models make through [client], as the session's user.
 */
class RequestConfig(context: Context, val session: SponsorRepository) {
    /**
     * The system property wins over the resource when it is set.
     */
    val baseUrl: String = System.getProperty("base_url") ?: context.getString(R.string.base_url)

    /**
     * The token is read at each call, so signing in or out changes later requests without a new
     * client.
     */
    val client = NetworkClient(baseUrl, { session.token })

    /** [page] of the user's favourites in [folder] of type [typeId]: [pageSize] a page, at most [limit]. */
    fun collect(folder: String, typeId: Int, pageSize: Int, page: Int, limit: Int): Flow<Page<Video>> = flow {
        // The page size sent is capped by limit: pageSize 20 and limit 5 ask for 5.
        emit(client.call<LibraryRequest, Page<Video>>("collect", LibraryRequest(folder, typeId, page, minOf(pageSize, limit))))
    }

    /** [page] of the user's history in [folder] of type [typeId], latest first. */
    fun history(folder: String, typeId: Int, page: Int, pageSize: Int): Flow<Page<Video>> = flow {
        // Unlike collect, page comes before pageSize here.
        emit(client.call<LibraryRequest, Page<Video>>("history", LibraryRequest(folder, typeId, page, pageSize)))
    }
}
