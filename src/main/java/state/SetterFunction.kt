package state

import androidx.compose.runtime.MutableState

/**
 * The setter half of a destructured state (`val (value, setValue) = state`): sets the state's value.
 * [kind] is the id the caller gives its setter (2 for the show flag's); setting is the same for each.
 */
class SetterFunction(private val state: MutableState<Any?>, kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        state.value = value
    }
}
