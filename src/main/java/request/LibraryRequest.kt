package request

import kotlinx.serialization.Serializable

/** Asks for [page] (from 1, [pageSize] a page) of the user's favourites or history in [folder], of type [typeId]. */
@Serializable
data class LibraryRequest(
    val folder: String,
    val typeId: Int,
    val page: Int,
    val pageSize: Int,
)
