/*
 * Three independent state flows with empty starting values; writers set them directly and
 * collectors see each change.
 */
package r3

import kotlinx.coroutines.flow.MutableStateFlow

/** The search session: what is typed ([query]), the keyword searched ([keyword]) and the chosen [filters] (name to value). */
class SessionManager {
    val query = MutableStateFlow("")
    val keyword = MutableStateFlow("")
    val filters = MutableStateFlow<Map<String, Int>>(emptyMap())
}
