/*
 * Shows the app's name full screen while SplashViewModel loads, then calls onFinished. On entering
 * composition it hides the status bars and locks the activity to portrait. The
 * SplashWindowDisposable it returns undoes both when the splash leaves composition, which happens
 * once onFinished moves the navigator away.
 */
package top.calmetra.cycapp.ui.splash

import android.content.pm.ActivityInfo
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import top.calmetra.cycapp.R

/** The splash: full screen in portrait while the splash state loads, then [onFinished]. */
@Composable
fun SplashScreen(onFinished: () -> Unit, vm: SplashViewModel = viewModel()) {
    // The composition must run inside a ComponentActivity; any other context makes this cast
    // throw.
    val activity = LocalContext.current as ComponentActivity
    DisposableEffect(Unit) {
        val controller = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
        controller.hide(WindowInsetsCompat.Type.statusBars())
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        SplashWindowDisposable(controller, activity)
    }
    val state by vm.state.collectAsState()
    // Keyed on the state, so it runs again on each new value: the null start does nothing, and the
    // first non-null value calls onFinished.
    LaunchedEffect(state) { if (state != null) onFinished() }
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(activity.getString(R.string.app_name))
    }
}
