/*
 * Lays out the home list with a column floating over it. The paged list fills the box and is
 * padded at the top by the toolbar height plus the measured tabs height. The toolbar and tabs
 * column is drawn on top and shifted up by the shared offset, which ToolbarScrollConnection moves
 * before the list scrolls. The measured tabs height in listHeightPx sets the list's padding and
 * widens the range the offset can move.
 */
package top.calmetra.cycapp.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import top.calmetra.cycapp.ui.common.PagedItems
import top.calmetra.cycapp.ui.common.PagedList
import top.calmetra.cycapp.ui.common.VideoRow
import video.Video
import kotlin.math.roundToInt

/** The height of the home's toolbar. */
val TOOLBAR_HEIGHT = 56.dp

/**
 * The home list: [header] and then the paged [items], each video opening with [open], under the
 * [toolbar] and the [tabs] below it. Scrolling up moves toolbar and tabs away before the list scrolls
 * (the nested scroll connection), scrolling down brings them back first.
 */
@Composable
fun VideoList(
    items: PagedItems<Any>,
    open: (Video) -> Unit,
    toolbar: @Composable () -> Unit,
    tabs: @Composable () -> Unit,
    header: LazyListScope.() -> Unit,
) {
    val density = LocalDensity.current
    val toolbarHeightPx = with(density) { TOOLBAR_HEIGHT.toPx() }
    val offsetPx = remember { mutableFloatStateOf(0f) }
    val listHeightPx = remember { mutableIntStateOf(0) }
    // Keyed on the pixel height, so a density change builds a new connection; the two states are
    // remembered apart and carry over to it.
    val nestedScrollConnection = remember(toolbarHeightPx) {
        ToolbarScrollConnection(toolbarHeightPx, offsetPx, listHeightPx)
    }
    // Clipping keeps the column from drawing outside the box once it is offset above it.
    Box(Modifier.fillMaxSize().clipToBounds().nestedScroll(nestedScrollConnection)) {
        // Read during composition, so once the tabs are first measured (0 before that), the list
        // recomposes with its padding grown by their height.
        val top = TOOLBAR_HEIGHT + with(density) { listHeightPx.intValue.toDp() }
        PagedList(items, Modifier.fillMaxSize(), PaddingValues(top = top), header) { VideoRow(it as Video, open) }
        Column(
            Modifier.fillMaxWidth()
                .offset { IntOffset(0, offsetPx.floatValue.roundToInt()) }
                .testTag("toolbar")
                .background(MaterialTheme.colorScheme.surface),
        ) {
            Box(Modifier.fillMaxWidth().height(TOOLBAR_HEIGHT)) { toolbar() }
            // The tabs' height, not the toolbar's, is what goes into listHeightPx.
            Box(Modifier.onSizeChanged { listHeightPx.intValue = it.height }) { tabs() }
        }
    }
}
