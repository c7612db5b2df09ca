/*
 * A single-method interface, so a lambda can serve as the handler.
 */
package ui

import androidx.compose.ui.input.key.KeyEvent

/** A screen's key handling: true when it consumed the key. */
fun interface KeyHandler {
    fun onKeyEvent(event: KeyEvent): Boolean
}
