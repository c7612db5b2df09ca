package top.calmetra.cycapp.ui.player.ui;

import Y2.OrientationListener;

import androidx.compose.runtime.DisposableEffectResult;

public final class PlayerScreenViewsKt$HandlePlayerFullscreen$lambda$2$lambda$1$$inlined$onDispose$1 implements DisposableEffectResult {
    public final OrientationListener listener$inlined;

    public PlayerScreenViewsKt$HandlePlayerFullscreen$lambda$2$lambda$1$$inlined$onDispose$1(OrientationListener orientationListener) {
        this.listener$inlined = orientationListener;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public final void dispose() {
        this.listener$inlined.disable();
    }
}
