/*
 * Fixed sections with their server type id and shown label; DEFAULT asks for every type.
 */
package section

import kotlinx.serialization.Serializable

/** A section of the home, and the type of video it lists ([typeId] 0: every type). */
@Serializable
enum class HomeSection(val typeId: Int, val label: String) {
    DEFAULT(0, "All"),
    MOVIES(1, "Movies"),
    SERIES(2, "Series"),
    ANIME(3, "Anime"),
}
