package discover

/** The discover page could not be had: the message to show. */
data class DiscoverSideEffect(val message: String)
