/*
 * Discover screen backed by DiscoverVM. The view model's state gives the URL to show, and its side
 * effects carry error messages that appear above the page with an OK button. WebView keeps one
 * Android WebView per composable, loads each new URL into it, forwards resume and pause, and sends
 * system back into the page history while there is any.
 */
package top.calmetra.cycapp.ui.discover

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import top.calmetra.cycapp.ui.common.SubscribeLifecycle
import top.calmetra.cycapp.ui.common.showFlag

/** The discover screen: the discover page, or the message of why it could not be had. */
@Composable
fun Discover(openWindow: (String) -> Unit, vm: DiscoverVM = viewModel()) {
    val state by vm.container.stateFlow.collectAsState()
    val error = remember { mutableStateOf<String?>(null) }
    // Tapping OK sets this to false, which clears error through showFlag. The message stays hidden
    // until the next side effect.
    var showError by error.showFlag()
    // Each side effect overwrites the previous message, even one that has not been dismissed yet.
    LaunchedEffect(vm) { vm.container.sideEffectFlow.collect { error.value = it.message } }
    Column {
        if (showError) {
            Text(error.value.orEmpty())
            TextButton({ showError = false }) { Text("OK") }
        }
        state.url?.let { WebView(it, openWindow) }
    }
}

/**
 * The page at [url] in a WebView; back goes back in the page while it can. [openWindow] opens the
 * page shown in the web view screen.
 */
@Composable
fun WebView(url: String, openWindow: (String) -> Unit) {
    val context = LocalContext.current
    val canGoBack = remember { mutableStateOf(false) }
    // Remembered so recomposition keeps the same WebView and its history. The client is set before
    // any load, so the first history change already updates canGoBack.
    val webView = remember {
        android.webkit.WebView(context).apply { webViewClient = CanGoBackWebViewClient(canGoBack) }
    }
    // Enabled only while canGoBack is true. Otherwise back goes to the next handler, such as the
    // one that leaves the screen.
    BackHandler(canGoBack.value) { webView.goBack() }
    SubscribeLifecycle(onResume = webView::onResume, onPause = webView::onPause)
    // Keyed on url, so a new URL from the state loads into the same WebView, and recomposition
    // does not reload the same URL.
    LaunchedEffect(url) { webView.loadUrl(url) }
    // Uses url when the WebView has no current URL yet.
    TextButton({ openWindow(webView.url ?: url) }) { Text("Open in window") }
    AndroidView({ webView }, Modifier.fillMaxSize())
}
