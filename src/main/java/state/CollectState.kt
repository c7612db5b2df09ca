package state

/**
 * The favourites screen's state: the signed-in user's [folders], and the chosen type id and folder
 * that the list shows (-1 and blank until chosen).
 */
data class CollectState @JvmOverloads constructor(
    val folders: List<String>,
    val typeId: Int = -1,
    val folder: String = "",
)
