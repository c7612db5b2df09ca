/*
 * Protobuf HTTP client for the app's API. Each NetworkClient builds one ktor HttpClient that
 * resolves paths against baseUrl, attaches the token and turns any non-success status into
 * ApiException. call posts a serializable body and decodes the answer as the requested type, and
 * getVideos and search are typed wrappers around it. Because search returns a cold Flow, every
 * collection makes a new request.
 */
package network

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.serialization.kotlinx.protobuf.protobuf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import model.Page
import video.SearchRequest
import video.Video
import video.VideoRequest
import video.VideoResponse

/** A refused request: the server's status and its message. */
class ApiException(val status: Int, message: String) : Exception(message)

/** The body of a request that sends nothing. */
@Serializable
class NoBody

/**
 * The app's API client: protobuf over HTTP to [baseUrl], signed with the session's token.
 * [component] is what a caller runs it with (the dispatcher, unless the graph gives another).
 */
@OptIn(ExperimentalSerializationApi::class)
class NetworkClient(
    val baseUrl: String,
    private val token: () -> String = { "" },
    @JvmField val component: Any = Dispatchers.IO,
    @JvmField val store: Any? = null,
) {
    // Each NetworkClient owns its own HttpClient on the CIO engine.
    val http = HttpClient(CIO) {
        install(ContentNegotiation) { protobuf() }
        HttpResponseValidator {
            // Any status outside 2xx throws; for example, a 401 becomes ApiException(401, <body
            // text>), so callers see a refused request as an exception rather than as a decoded
            // body.
            validateResponse { response ->
                if (!response.status.isSuccess()) throw ApiException(response.status.value, response.bodyAsText())
            }
        }
        defaultRequest {
            // Paths such as "search" or "progress/save" are resolved against baseUrl.
            url(baseUrl)
            // The defaultRequest block runs for each request, so token() is read per request and a
            // new sign-in takes effect without rebuilding the client.
            header("Authorization", token())
        }
    }

    /** Posts [request] to [path] and reads the answer. */
    suspend inline fun <reified Req : Any, reified Res : Any> call(path: String, request: Req): Res =
        http.post(path) {
            // This content type makes ContentNegotiation encode the body with the protobuf
            // converter installed above.
            contentType(ContentType.Application.ProtoBuf)
            setBody(request)
        }.body()

    /** A page of the videos [request] asks for. */
    suspend fun getVideos(request: VideoRequest): VideoResponse = call("videos", request)

    /** [page] of the videos whose title contains [keyword]. */
    fun search(page: Int, pageSize: Int, keyword: String): Flow<Page<Video>> = flow {
        // Nothing is sent until the flow is collected; first() in the search effects makes exactly
        // one request.
        emit(call<SearchRequest, Page<Video>>("search", SearchRequest(keyword, page, pageSize)))
    }
}
