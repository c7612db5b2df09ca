/*
 * Disables the given orientation listener when its DisposableEffect ends.
 */
package top.calmetra.cycapp.ui.player.ui;

import Y2.OrientationListener;

import androidx.compose.runtime.DisposableEffectResult;

public final class OrientationListenerDisposable implements DisposableEffectResult {
    public final OrientationListener listener;

    public OrientationListenerDisposable(OrientationListener orientationListener) {
        this.listener = orientationListener;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public final void dispose() {
        // This runs whether or not the listener was ever enabled.
        this.listener.disable();
    }
}
