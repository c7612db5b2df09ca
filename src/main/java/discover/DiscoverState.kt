package discover

/** The discover screen's state: the address of the discover page, null until the server gives it. */
data class DiscoverState(val url: String?)
