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
public final class VideoListKt$VideoList$nestedScrollConnection$1$1 implements NestedScrollConnection {
    public final float toolbarHeightPx;
    public final MutableFloatState offsetPx;
    public final MutableIntState listHeightPx;

    public VideoListKt$VideoList$nestedScrollConnection$1$1(float toolbarHeightPx, MutableFloatState mutableFloatState, MutableIntState mutableIntState) {
        this.toolbarHeightPx = toolbarHeightPx;
        this.offsetPx = mutableFloatState;
        this.listHeightPx = mutableIntState;
    }

    @Override
    public final long onPreScroll_OzD1aCk(long availableScroll, int source) {
        float max = this.toolbarHeightPx + this.listHeightPx.getIntValue();
        float floatValue = this.offsetPx.getFloatValue();
        float floatValue2 = Offset.getY_impl(availableScroll) + floatValue;
        MutableFloatState mutableFloatState = this.offsetPx;
        // The offset stays within [-(toolbar + list height), 0]. With toolbar 100 and list 900 the
        // range is [-1000, 0]; -950 plus a scroll of -80 clamps to -1000.
        mutableFloatState.setFloatValue(MathUtils.clamp(floatValue2, -max, -0f));
        // Only the applied change is reported, -50 in that example, and x is never consumed, so
        // the rest passes on to the list.
        return OffsetKt.Offset(0f, mutableFloatState.getFloatValue() - floatValue);
    }
}
