/*
 * Shows a URL above a full-size WebView that loads it. While the screen is in composition the
 * status bars are hidden and the activity is locked to portrait. The window change is made in a
 * DisposableEffect keyed on the activity, which returns WebViewWindowDisposable to run when the
 * screen leaves.
 */
package top.calmetra.cycapp.ui.webview

import android.content.pm.ActivityInfo
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import top.calmetra.cycapp.utils.AppWebViewClient

/** The web view screen: the page at [url], without the status bar and in portrait while shown. */
@Composable
fun WebViewScreen(url: String) {
    val activity = LocalContext.current as ComponentActivity
    DisposableEffect(activity) {
        WindowCompat.getInsetsController(activity.window, activity.window.decorView)
            .hide(WindowInsetsCompat.Type.statusBars())
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        WebViewWindowDisposable(activity)
    }
    Column {
        Text(url)
        // The factory runs once for each WebView, so the page loads when the view is created;
        // AppWebViewClient keeps followed links inside the view.
        AndroidView({ WebView(it).apply { webViewClient = AppWebViewClient(); loadUrl(url) } }, Modifier.fillMaxSize())
    }
}
