package video

import kotlinx.serialization.Serializable

/** One video as the lists, search, favourites and history show it; [typeId] is its type (movies, series...). */
@Serializable
data class Video(
    val id: Int,
    val title: String,
    val cover: String = "",
    val typeId: Int = 0,
)
