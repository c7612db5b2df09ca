package feed

/** A refresh of the home failed; the home keeps what it showed and tells [message]. */
data class HomeEffect(val message: String)
