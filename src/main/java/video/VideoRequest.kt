package video

import kotlinx.serialization.Serializable

/** Asks for [page] (from 1) of the videos of type [typeId] (0: every type); the server gives 20 a page. */
@Serializable
data class VideoRequest(
    val typeId: Int = 0,
    val page: Int = 1,
)

/** Asks for [page] (from 1, [pageSize] a page) of the videos whose title contains [keyword]. */
@Serializable
data class SearchRequest(
    val keyword: String,
    val page: Int,
    val pageSize: Int,
)
