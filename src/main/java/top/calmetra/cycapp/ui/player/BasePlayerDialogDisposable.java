/*
 * Disposal handle for a dialog's visibility effect. It holds the same MutableState the dialog
 * reads and writes false to it when the effect leaves, so whoever holds that state sees the dialog
 * as hidden afterwards.
 */
package top.calmetra.cycapp.ui.player;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;

public final class BasePlayerDialogDisposable implements DisposableEffectResult {
    public final MutableState visibleState;

    public BasePlayerDialogDisposable(MutableState mutableState) {
        this.visibleState = mutableState;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public final void dispose() {
        // Resets the flag on disposal so it never stays true after the dialog leaves composition.
        this.visibleState.setValue(Boolean.FALSE);
    }
}
