/*
 * Undoes the splash's window changes. It keeps the insets controller and the activity that
 * SplashScreen's effect used, and when Compose disposes that effect it shows the status bars again
 * and releases the portrait lock. Both fields are fixed at construction, so the same window is
 * restored even after the screen has moved on.
 */
package top.calmetra.cycapp.ui.splash;

import android.content.pm.ActivityInfo;

import androidx.activity.ComponentActivity;
import androidx.compose.runtime.DisposableEffectResult;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public final class SplashWindowDisposable implements DisposableEffectResult {
    public final ComponentActivity activity;
    public final WindowInsetsControllerCompat controller;

    public SplashWindowDisposable(WindowInsetsControllerCompat windowInsetsControllerCompat, ComponentActivity componentActivity) {
        this.controller = windowInsetsControllerCompat;
        this.activity = componentActivity;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public final void dispose() {
        // Runs when the splash leaves composition. It shows the status bars again and sets
        // SCREEN_ORIENTATION_UNSPECIFIED, which hands orientation back to the system so later
        // screens are not held to any orientation the splash requested.
        this.controller.show(WindowInsetsCompat.Type.statusBars());
        this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
