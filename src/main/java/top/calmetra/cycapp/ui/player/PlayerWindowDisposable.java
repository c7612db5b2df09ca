/*
 * Restores the activity's window when a player effect leaves composition. It sets the light status
 * bar appearance through the insets controller on API 30 and above and through the decor view flag
 * on every version, then lets the system choose the orientation again. It holds only the activity
 * and reads the window at the moment of disposal.
 */
package top.calmetra.cycapp.ui.player;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

import androidx.activity.ComponentActivity;
import androidx.compose.runtime.DisposableEffectResult;

/**
 * Returned from a DisposableEffect; Compose calls dispose once, when the effect's keys change or
 * it leaves composition.
 */
public final class PlayerWindowDisposable implements DisposableEffectResult {
    public final ComponentActivity activity;

    public PlayerWindowDisposable(ComponentActivity componentActivity) {
        this.activity = componentActivity;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public final void dispose() {
        Window window = this.activity.getWindow();
        // WindowInsetsController exists only from API 30. The decor view flag below is set on
        // every version, including 30 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController controller = window.getInsetsController();
            if (controller != null) {
                // Passing the flag as both the value and the mask sets only that appearance bit
                // and leaves the other bits as they are.
                controller.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
            }
        }

        View decorView = window.getDecorView();
        // OR keeps the other visibility flags already set.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // Hands orientation back to the system.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
