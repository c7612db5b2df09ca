/*
 * Adds a Compose modifier that attaches a SwipeLayoutMenuNode holding a SwipeState. Compose builds
 * the node once through create and, after recomposition, calls update only when equals finds the
 * state changed, reusing the node.
 */
package top.calmetra.cycapp.ui.common

import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.debugInspectorInfo
import ui.SwipeLayoutMenuNode
import ui.SwipeState

fun Modifier.swipeActionsMenuScopeModifier(
    state: SwipeState
) = this.then(SwipeLayoutMenuElement(state))

private class SwipeLayoutMenuElement(
    val state: SwipeState
) : ModifierNodeElement<SwipeLayoutMenuNode>() {
    override fun create(): SwipeLayoutMenuNode {
        return SwipeLayoutMenuNode().also {
            it.state = state
        }
    }

    // Equality depends only on state, so a new element with an equal state leaves the node
    // untouched.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is SwipeLayoutMenuElement) return false

        if (state != other.state) return false

        return true
    }

    override fun hashCode(): Int {
        return state.hashCode()
    }

    override fun InspectorInfo.inspectableProperties() {
        debugInspectorInfo {
            name = "swipeActionsMenuScopeModifier"
        }
    }

    override fun update(node: SwipeLayoutMenuNode) {
        // Writes the state into the existing node, so the node keeps any other data it holds.
        node.also { it.state = state }
    }

}
