/*
 * Pairs with KeepScreenOn, which sets FLAG_KEEP_SCREEN_ON on the window and returns this handle.
 * Its dispose clears the same flag from the same window.
 */
package top.calmetra.cycapp.ui.common;

import android.view.Window;
import android.view.WindowManager;

import androidx.compose.runtime.DisposableEffectResult;

/**
 * Disposal handle that clears keep-screen-on when the effect leaves composition, so the screen can
 * dim again.
 */
public final class KeepScreenOnDisposable implements DisposableEffectResult {
    public final Window window;

    public KeepScreenOnDisposable(Window window) {
        this.window = window;
    }

    @Override
    public void dispose() {
        this.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
