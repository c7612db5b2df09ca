package top.calmetra.cycapp.ui.splash;

import android.content.pm.ActivityInfo;

import androidx.activity.ComponentActivity;
import androidx.compose.runtime.DisposableEffectResult;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public final class SplashScreenKt$SplashScreen$lambda$11$lambda$10$$inlined$onDispose$1 implements DisposableEffectResult {
    public final ComponentActivity $activity$inlined;
    public final WindowInsetsControllerCompat $controller$inlined;

    public SplashScreenKt$SplashScreen$lambda$11$lambda$10$$inlined$onDispose$1(WindowInsetsControllerCompat windowInsetsControllerCompat, ComponentActivity componentActivity) {
        this.$controller$inlined = windowInsetsControllerCompat;
        this.$activity$inlined = componentActivity;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public final void dispose() {
        // Runs when the splash leaves composition. It shows the status bars again and sets
        // SCREEN_ORIENTATION_UNSPECIFIED, which hands orientation back to the system so later
        // screens are not held to any orientation the splash requested.
        int i;
        this.$controller$inlined.show(WindowInsetsCompat.Type.statusBars());
        ComponentActivity componentActivity = this.$activity$inlined;
        i = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        componentActivity.setRequestedOrientation(i);
    }
}
