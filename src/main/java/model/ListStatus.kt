package model

/** Where the request of a list screen (rank, preferred videos, weekly) stands. */
interface ListStatus

/** The rank has asked for nothing yet. */
data object RankInitial : ListStatus

/** The video list has asked for nothing yet. */
data object VideoListInitial : ListStatus

/** The request is on its way. */
data object ListLoading : ListStatus

/** The server answered. */
data object ListLoaded : ListStatus

/** The request failed, for [message]. */
data class ListFailed(val message: String) : ListStatus
