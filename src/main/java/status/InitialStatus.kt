package status

/** The status of a list that is loaded once. */
sealed interface ListStatus

/** The list as it starts, before anything changed it. */
data object InitialStatus : ListStatus
