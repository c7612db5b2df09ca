// Part of the stand-in for the app's API server (see ApiServer.kt).
package server

import kotlinx.serialization.Serializable
import model.Page
import request.LibraryRequest
import video.Video

/** A video in a user's favourites or history, in one of the user's folders; [time] when it was put there. */
@Serializable
data class LibraryEntry(val user: String, val folder: String, val videoId: Int, val time: Long = 0)

/** The signed-in users' tokens, favourites and history (stubs/server/data/library.json). */
@Serializable
class Library(
    val tokens: Map<String, String>,
    val collect: MutableList<LibraryEntry>,
    val history: MutableList<LibraryEntry>,
)

val library: Library by lazy { data<Library>("library") }

/**
 * The user the request's token signs in: a login's session (Accounts), or one of the sessions kept
 * from before (the fixed tokens in library.json); none for an anonymous call.
 */
fun Call.user(): String? = Accounts.tokens[token]?.username ?: library.tokens[token]

/** The signed-in user, as [user]; an anonymous call is refused. */
fun Call.tokenUser(): String = user() ?: throw ApiError(401, "not signed in")

/** The signed-in user's favourites and history, by folder and type, latest first. */
fun ApiServer.libraryRoutes() {
    fun Call.pageOf(entries: List<LibraryEntry>, req: LibraryRequest): Page<Video> {
        val user = tokenUser()
        return entries.filter { it.user == user && it.folder == req.folder }
            .sortedByDescending { it.time }
            .mapNotNull { entry -> videos.find { it.id == entry.videoId } }
            .filter { req.typeId == 0 || it.typeId == req.typeId }
            .page(req.page, req.pageSize)
    }
    post<LibraryRequest, Page<Video>>("collect") { req -> pageOf(library.collect, req) }
    post<LibraryRequest, Page<Video>>("history") { req -> pageOf(library.history, req) }
}
