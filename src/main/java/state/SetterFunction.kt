/*
 * Lets a MutableState's setter be passed wherever a one-argument function returning Unit is
 * wanted.
 */
package state

import androidx.compose.runtime.MutableState

/**
 * The setter half of a destructured state (`val (value, setValue) = state`): sets the state's value.
 */
class SetterFunction(private val state: MutableState<Any?>) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        state.value = value
    }
}
