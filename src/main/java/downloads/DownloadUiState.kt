/*
 * Declares the downloads screen's state types. SimplifiedList has only Empty, and
 * DownloadSideEffect has no implementations, so no side effect can be posted.
 */
package downloads

/**
 * The downloads screen's state: the selected tasks, the list as it is shown, whether it is being
 * edited, and a message. The view model keeps it as it starts; the lists themselves are its flows.
 */
data class DownloadUiState(
    val selected: Map<Long, Boolean>,
    val list: SimplifiedList,
    val editing: Boolean,
    val message: String?,
)

/** The list as the screen shows it. */
sealed interface SimplifiedList {
    /**
     * A single object, so every empty list compares equal to every other.
     */
    data object Empty : SimplifiedList
}

/** What the downloads screen is told once; the view model posts none. */
sealed interface DownloadSideEffect
