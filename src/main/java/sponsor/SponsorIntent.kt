package sponsor

/** Opens the sponsor page at [url], outside the app. */
data class SponsorIntent(val url: String)
