package model

/** A stored episode download of a video: its task [id], the episode's [index] and [name]. */
data class Episodes(val id: Long, val index: Int, val name: String)
