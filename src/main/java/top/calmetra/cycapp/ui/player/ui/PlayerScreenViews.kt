/*
 * Switches the activity between full screen and normal whenever the screen mode changes, hiding or
 * showing the system bars and setting the orientation. In full screen an orientation listener runs
 * until the effect ends.
 */
package top.calmetra.cycapp.ui.player.ui

import android.content.pm.ActivityInfo
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalContext
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import state.ScreenMode
import Y2.OrientationListener

/**
 * Full screen: system bars hidden, landscape on the side the device is held; normal: bars shown,
 * portrait.
 */
@Composable
fun HandlePlayerFullscreen(screenMode: ScreenMode) {
    // Throws ClassCastException when the composition's context is not a ComponentActivity.
    val activity = LocalContext.current as ComponentActivity
    // Keyed on screenMode: a change disposes the previous run, disabling its listener, before this
    // run applies the new mode.
    DisposableEffect(screenMode) {
        val bars = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
        val listener = OrientationListener(activity)
        if (screenMode == ScreenMode.FULLSCREEN) {
            bars.hide(WindowInsetsCompat.Type.systemBars())
            // Sensor landscape allows both landscape sides, following how the device is held.
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            listener.enable()
        } else {
            bars.show(WindowInsetsCompat.Type.systemBars())
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        OrientationListenerDisposable(listener)
    }
}
