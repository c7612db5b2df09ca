/*
 * Keeps a vertical offset for a header in step with nested scrolling. Each pre-scroll adds the
 * available y delta to the shared offset state, clamps the sum between zero and minus the toolbar
 * height plus listHeightPx, and reports as consumed only the change it applied. Both state objects
 * are shared with the composable that draws the header, so that header follows these writes.
 */
package top.calmetra.cycapp.ui.home;

import androidx.core.math.MathUtils;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableIntState;
import compat.Offset;
import androidx.compose.ui.geometry.OffsetKt;
import compat.NestedScrollConnection;

/**
 * Moves the toolbar offset before the list scrolls and consumes only the part of the scroll the
 * offset absorbed.
 */
public final class ToolbarScrollConnection implements NestedScrollConnection {
    public final float toolbarHeightPx;
    public final MutableFloatState offsetPx;
    public final MutableIntState listHeightPx;

    public ToolbarScrollConnection(float toolbarHeightPx, MutableFloatState mutableFloatState, MutableIntState mutableIntState) {
        this.toolbarHeightPx = toolbarHeightPx;
        this.offsetPx = mutableFloatState;
        this.listHeightPx = mutableIntState;
    }

    @Override
    public final long onPreScroll_OzD1aCk(long availableScroll, int source) {
        // The limit is read again on every scroll, so a later change to listHeightPx applies from
        // the next scroll.
        float max = this.toolbarHeightPx + this.listHeightPx.getIntValue();
        float offset = this.offsetPx.getFloatValue();
        float newOffset = Offset.getY_impl(availableScroll) + offset;
        // The offset stays within [-(toolbar + list height), 0]. With toolbar 100 and list 900 the
        // range is [-1000, 0]; -950 plus a scroll of -80 clamps to -1000.
        this.offsetPx.setFloatValue(MathUtils.clamp(newOffset, -max, -0f));
        // Only the applied change is reported, -50 in that example, and x is never consumed, so
        // the rest passes on to the list.
        return OffsetKt.Offset(0f, this.offsetPx.getFloatValue() - offset);
    }
}
