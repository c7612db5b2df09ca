package top.calmetra.cycapp.ui.common;

import android.view.Window;

import androidx.compose.runtime.DisposableEffectResult;

/**
 * Disposal handle that clears keep-screen-on when the effect leaves composition, so the screen can
 * dim again.
 */
public final class ExtensionKt$KeepScreenOn$lambda$28$lambda$27$$inlined$onDispose$1 implements DisposableEffectResult {
    public final Window window;

    public ExtensionKt$KeepScreenOn$lambda$28$lambda$27$$inlined$onDispose$1(Window window) {
        this.window = window;
    }

    @Override
    public void dispose() {
        // 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON.
        this.window.clearFlags(128);
    }
}
