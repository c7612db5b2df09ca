/*
 * Provides small Compose helpers for the account screens: a text field with a visible label, and a
 * reader that turns a view model's side effects into the text of the latest one.
 */
package account

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import org.orbitmvi.orbit.ContainerHost

/** A labelled text field; the label is also its content description. */
@Composable
fun Field(label: String, value: String, onValueChange: (String) -> Unit) {
    Row {
        Text("$label: ")
        // The weight lets the field take the row's width left after the label.
        BasicTextField(value, onValueChange, Modifier.weight(1f).semantics { contentDescription = label })
    }
}

/** The text of the last side effect that [vm] posted ("" before the first). */
@Composable
fun <E : Any> lastEffect(vm: ContainerHost<*, E>, text: (E) -> String): String {
    // Remembered so the text survives recomposition.
    var last by remember { mutableStateOf("") }
    // Keyed on vm, so a new view model restarts collection. Each effect replaces the text and
    // causes a recomposition.
    LaunchedEffect(vm) { vm.container.sideEffectFlow.collect { last = text(it) } }
    return last
}
