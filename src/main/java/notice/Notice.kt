/*
 * Serializable notice models: a single notice and the list the server returns.
 */
package notice

import kotlinx.serialization.Serializable

/** One notice of the app's makers. */
@Serializable
data class Notice(val id: Int, val title: String, val content: String, val date: String)

@Serializable
class NoticeList(val list: List<Notice>)
