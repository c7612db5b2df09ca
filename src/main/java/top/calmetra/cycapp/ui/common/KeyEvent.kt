/*
 * Routes key events from MainActivity to a composable. It adds a KeyEventHandler to the activity's
 * keyHandlers list while the composable is shown and removes it through KeyHandlerDisposable on
 * disposal.
 */
package top.calmetra.cycapp.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.LocalContext
import common.KeyEventHandler
import top.calmetra.cycapp.MainActivity

/** Hands the activity's key presses to [onKey] while this composable is shown. */
@Composable
fun HandleKeyEvent(onKey: (KeyEvent) -> Boolean) {
    // The cast needs a MainActivity context and throws for any other.
    val activity = LocalContext.current as MainActivity
    val current = rememberUpdatedState(onKey)
    DisposableEffect(activity) {
        // The handler reads current.value on each key, so it calls the newest onKey without being
        // added again.
        val handler = KeyEventHandler { current.value(it) }
        activity.keyHandlers.add(handler)
        KeyHandlerDisposable(activity.keyHandlers, handler)
    }
}
