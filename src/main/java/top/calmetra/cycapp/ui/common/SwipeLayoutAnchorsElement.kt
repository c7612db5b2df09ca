/*
 * Adds a Compose modifier that attaches a SwipeLayoutAnchorsNode carrying a SwipeState and two
 * enable flags. Compose calls create once for a new element; on recomposition it compares the new
 * element with the old one using equals and, only if they differ, calls update to copy the fields
 * into the existing node instead of building a new one.
 */
package top.calmetra.cycapp.ui.common

import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.debugInspectorInfo
import ui.SwipeLayoutAnchorsNode
import ui.SwipeState

fun Modifier.swipeActionsAnchors(
    anchors: SwipeState,
    startEnabled: Boolean = true,
    endEnabled: Boolean = true,
) : Modifier = this.then( SwipeLayoutAnchorsElement(anchors, startEnabled, endEnabled))

private class SwipeLayoutAnchorsElement(
    val anchors: SwipeState,
    val startEnabled: Boolean,
    val endEnabled: Boolean,
) : ModifierNodeElement<SwipeLayoutAnchorsNode>() {
    override fun create(): SwipeLayoutAnchorsNode {
        return SwipeLayoutAnchorsNode().also {
            it.anchors = anchors
            it.startEnabled = startEnabled
            it.endEnabled = endEnabled
        }
    }

    // Comparing all three fields means changing any one of them causes update to run; SwipeState
    // is compared with its own equals.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is SwipeLayoutAnchorsElement) return false

        if (anchors != other.anchors) return false
        if (startEnabled != other.startEnabled) return false
        if (endEnabled != other.endEnabled) return false

        return true
    }

    // Mixes the same three fields as equals, so equal elements always share a hash.
    override fun hashCode(): Int {
        var result = anchors.hashCode()
        result = 31 * result + startEnabled.hashCode()
        result = 31 * result + endEnabled.hashCode()
        return result
    }

    // Only the name is reported to the inspector, not the field values.
    override fun InspectorInfo.inspectableProperties() {
        debugInspectorInfo {
            name = "swipeActionsAnchors"
        }
    }

    override fun update(node: SwipeLayoutAnchorsNode) {
        node.also {
            it.anchors = anchors
            it.startEnabled = startEnabled
            it.endEnabled = endEnabled
        }
    }
}
