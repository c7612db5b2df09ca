package top.calmetra.cycapp.utils

import android.webkit.WebViewClient

/** The app's web view client: pages and the links in them open in the app's WebView, not in a browser. */
open class AppWebViewClient : WebViewClient()
