package model

import kotlinx.serialization.Serializable

/** What a comment page is sorted by: the time of writing, or the number of replies. */
@Serializable
enum class CommentOrder { TIME, REPLIES }
