/*
 * Adapts a lambda to the KeyHandler interface for a screen's key events.
 */
package common

import androidx.compose.ui.input.key.KeyEvent
import ui.KeyHandler

/** The key handler that a screen registers with the activity while it is shown. */
class KeyEventHandler(private val onKey: (KeyEvent) -> Boolean) : KeyHandler {
    /**
     * The lambda's result is passed back unchanged.
     */
    override fun onKeyEvent(event: KeyEvent): Boolean = onKey(event)
}
