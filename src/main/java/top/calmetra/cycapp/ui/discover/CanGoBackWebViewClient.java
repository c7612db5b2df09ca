/*
 * Feeds WebView navigation into Compose. The WebView composable in Discover installs this client
 * with a remembered Boolean state, and BackHandler is enabled from that state so that system back
 * goes back in the page.
 */
package top.calmetra.cycapp.ui.discover;

import android.webkit.WebView;

import androidx.compose.runtime.MutableState;

import top.calmetra.cycapp.utils.AppWebViewClient;

public final class CanGoBackWebViewClient extends AppWebViewClient {
    public final MutableState<Boolean> state;

    public CanGoBackWebViewClient(MutableState<Boolean> mutableState) {
        this.state = mutableState;
    }

    @Override
    public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
        // Runs on every history change, so the state stays true exactly while the WebView has a
        // page to go back to.
        this.state.setValue(Boolean.valueOf(webView.canGoBack()));
    }
}
