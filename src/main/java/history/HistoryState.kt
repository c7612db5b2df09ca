package history

/**
 * The history screen's state: the signed-in user's [folders], and the chosen type id and folder that
 * the list shows (-1 and blank until chosen).
 */
data class HistoryState @JvmOverloads constructor(
    val folders: List<String>,
    val typeId: Int = -1,
    val folder: String = "",
)

/** The history's folders could not be had: the [message] to show. */
data class HistorySideEffect(val message: String)
