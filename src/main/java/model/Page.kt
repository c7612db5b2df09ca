package model

import kotlinx.serialization.Serializable

/** One page of a list the server cuts into pages: its [items], and how many there are in all, [total]. */
@Serializable
data class Page<T>(
    val items: List<T> = emptyList(),
    val total: Int = 0,
)
