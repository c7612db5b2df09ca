package m3

/** Where a screen's request stands. */
sealed interface Status

/** No request made yet. */
data object Idle : Status

/** The screen shows its defaults: nothing has been read yet. */
data object Defaults : Status

/** The request is on its way. */
data object Loading : Status

/** The server answered. */
data object Done : Status

/** The server refused, or could not be reached, for [reason]. */
data class Failed(val reason: String) : Status
