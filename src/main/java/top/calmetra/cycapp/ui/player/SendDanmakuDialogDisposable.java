/*
 * Sets the send-danmaku panel's visibility state to false when the panel leaves composition, so a
 * panel removed by any route stays closed.
 */
package top.calmetra.cycapp.ui.player;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;

public final class SendDanmakuDialogDisposable implements DisposableEffectResult {
    /**
     * A raw MutableState; dispose writes a Boolean into it.
     */
    public final MutableState visibleState;

    public SendDanmakuDialogDisposable(MutableState mutableState) {
        this.visibleState = mutableState;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public final void dispose() {
        // Clears visibility on disposal so the send dialog does not stay marked as shown after it
        // leaves composition.
        this.visibleState.setValue(Boolean.FALSE);
    }
}
