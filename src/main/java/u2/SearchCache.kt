/*
 * Keeps searches in memory. put moves the keyword to the front of history, drops any entry past
 * ten, and records or overwrites its total; for example, [b, a] plus a gives [a, b].
 */
package u2

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/** The keywords searched ([history], latest first, at most 10) and how many videos each found ([totals]), for the app's run. */
class SearchCache {
    val history = MutableStateFlow<Set<String>>(emptySet())
    val totals = MutableStateFlow<Map<String, Int>>(emptyMap())

    fun put(keyword: String, total: Int) {
        history.update { (linkedSetOf(keyword) + it).take(10).toSet() }
        totals.update { it + (keyword to total) }
    }
}
