/*
 * Cleanup result for a Compose disposable effect tied to an activity: when the effect is disposed,
 * it restores the activity window's status bars and clears any orientation the screen requested.
 */
package top.calmetra.cycapp.ui.webview;

import android.content.pm.ActivityInfo;

import androidx.activity.ComponentActivity;
import androidx.compose.runtime.DisposableEffectResult;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

public final class WebViewWindowDisposable implements DisposableEffectResult {
        public final ComponentActivity activity;

        public WebViewWindowDisposable(ComponentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void dispose() {
            // Bring the status bar back and release the orientation lock when leaving the screen.
            final var window = activity.getWindow();
            WindowCompat.getInsetsController(window, window.getDecorView())
                    .show(WindowInsetsCompat.Type.statusBars());

            // UNSPECIFIED hands the orientation choice back to the system instead of keeping the
            // fixed one set while the screen was shown.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }
