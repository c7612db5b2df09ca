/*
 * Holds the back stack in a snapshot-state list, so composables that read stack or current
 * recompose when open, top or back change it.
 */
package ui

import androidx.compose.runtime.mutableStateListOf

/** One screen on the back stack: its route name and arguments. */
data class Route(val name: String, val args: Map<String, Any?> = emptyMap()) {
    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(key: String): T = args[key] as T
}

/** The app's back stack. A top-level screen replaces the stack; others open above the current one. */
class Navigator(start: Route) {
    val stack = mutableStateListOf(start)
    val current: Route get() = stack.last()

    fun open(name: String, vararg args: Pair<String, Any?>) {
        stack.add(Route(name, mapOf(*args)))
    }

    fun top(name: String) {
        stack.clear()
        stack.add(Route(name))
    }

    /**
     * Refuses to pop the last route, so back never empties the stack and current keeps a route.
     */
    fun back(): Boolean = if (stack.size > 1) { stack.removeAt(stack.lastIndex); true } else false
}
