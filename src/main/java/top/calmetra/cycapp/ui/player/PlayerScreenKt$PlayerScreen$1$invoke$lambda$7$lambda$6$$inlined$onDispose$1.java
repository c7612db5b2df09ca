package top.calmetra.cycapp.ui.player;

import insets.InsetsHelper;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

import androidx.activity.ComponentActivity;
import androidx.compose.runtime.DisposableEffectResult;

public final class PlayerScreenKt$PlayerScreen$1$invoke$lambda$7$lambda$6$$inlined$onDispose$1 implements DisposableEffectResult {
    public final ComponentActivity activity;

    public PlayerScreenKt$PlayerScreen$1$invoke$lambda$7$lambda$6$$inlined$onDispose$1(ComponentActivity componentActivity) {
        this.activity = componentActivity;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public final void dispose() {
        Window window = this.activity.getWindow();
        // WindowInsetsController exists only from API 30. The decor view flag below is set on
        // every version, including 30 and above.
        if (Build.VERSION.SDK_INT >= 30) {
            WindowInsetsController s = window.getInsetsController();
            if (s != null) {
                InsetsHelper.setAppearance(s, 8);
            }
        }

        // 8192 = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        View decorView = window.getDecorView();
        // OR keeps the other visibility flags already set.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 8192);

        // -1 is ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, which hands orientation back to the
        // system.
        activity.setRequestedOrientation(-1);
    }
}
