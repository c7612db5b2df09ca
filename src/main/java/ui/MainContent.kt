/*
 * Builds the app's whole UI around one Navigator whose back stack starts at the splash route.
 * MainContent registers a new-intent listener with the activity, ties the system back button to
 * the navigator, and lays out the current screen above a bottom bar that appears only on top-level
 * routes. Screen picks the composable from the current route's name and reads its arguments from
 * the route. The callbacks it passes to the screens open further routes, so every move goes
 * through the navigator's stack and recomposes this content.
 */
package ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import navigation.NewIntentListener
import top.calmetra.cycapp.MainActivity
import top.calmetra.cycapp.NewIntentDisposable
import top.calmetra.cycapp.ui.collect.Collect
import top.calmetra.cycapp.ui.discover.Discover
import top.calmetra.cycapp.ui.email.EmailScreen
import top.calmetra.cycapp.ui.history.History
import top.calmetra.cycapp.ui.home.Home
import top.calmetra.cycapp.ui.login.LoginScreen
import top.calmetra.cycapp.ui.notice.NoticeScreen
import top.calmetra.cycapp.ui.prefer_video.PreferVideo
import top.calmetra.cycapp.ui.profile.ProfileScreen
import top.calmetra.cycapp.ui.rank.Rank
import top.calmetra.cycapp.ui.register.RegisterScreen
import top.calmetra.cycapp.ui.reset_pass.ResetPasswordScreen
import top.calmetra.cycapp.ui.retrieve_password.RetrievePasswordScreen
import top.calmetra.cycapp.ui.search.Search
import top.calmetra.cycapp.ui.setting.SettingScreen
import top.calmetra.cycapp.ui.download.DownloadRun
import top.calmetra.cycapp.ui.download.Downloads
import top.calmetra.cycapp.ui.player.CastScreen
import top.calmetra.cycapp.ui.player.CommentsScreen
import top.calmetra.cycapp.ui.player.LocalPlayerScreen
import top.calmetra.cycapp.ui.player.PlayerScreen
import top.calmetra.cycapp.ui.splash.SplashScreen
import top.calmetra.cycapp.ui.sponsor.SponsorScreen
import top.calmetra.cycapp.ui.webview.WebViewScreen
import top.calmetra.cycapp.ui.weekly.Weekly

/** The screens reached from the bottom bar. */
val TOP_LEVEL = listOf("home", "discover", "downloads", "profile")

/**
 * The start of the UI: Splash first, then Home, or the route the starting intent names.
 * Each screen opens from the one that leads to it; back goes down the stack.
 */
@Composable
fun MainContent(activity: MainActivity) {
    // Remembered, so one navigator and its stack serve every recomposition of this content.
    val navigator = remember { Navigator(Route("splash")) }
    DisposableEffect(activity) {
        // The listener gets the navigator, so an intent that arrives while the app runs can act on
        // the stack. The disposable returned below is what Compose runs when this content leaves.
        val listener = NewIntentListener(navigator)
        activity.addOnNewIntentListener(listener)
        NewIntentDisposable(activity, listener)
    }
    // Enabled only above the root: with one screen left the handler is off, and back falls to the
    // activity's default.
    BackHandler(navigator.stack.size > 1) { navigator.back() }
    MaterialTheme {
        Surface(Modifier.fillMaxSize()) {
            Column(Modifier.systemBarsPadding()) {
                Box(Modifier.weight(1f)) { Screen(navigator, activity) }
                // The bar's buttons use the route names as labels and call top, which replaces the
                // whole stack with that route.
                if (navigator.current.name in TOP_LEVEL) {
                    Row(Modifier.fillMaxWidth()) {
                        TOP_LEVEL.forEach { TextButton({ navigator.top(it) }, Modifier.weight(1f)) { Text(it) } }
                    }
                }
            }
        }
    }
}

/**
 * Maps the current route's name to its screen. route[key] reads an argument with its type taken
 * from the parameter it fills, and an unknown name shows a plain message instead.
 */
@Composable
private fun Screen(navigator: Navigator, activity: MainActivity) {
    val route = navigator.current
    when (route.name) {
        "splash" -> SplashScreen({
            // top replaces the splash with home, so back never returns to the splash. A route
            // named in the starting intent's extra then opens above home, and back from it lands
            // on home.
            navigator.top("home")
            activity.intent.getStringExtra("route")?.let { navigator.open(it) }
        })
        "discover" -> Discover({ navigator.open("webview", "url" to it) })
        "webview" -> WebViewScreen(route["url"])
        "home" -> Home(navigator)
        "search" -> Search(navigator)
        "rank" -> Rank(navigator)
        "weekly" -> Weekly(navigator)
        "prefer_video" -> PreferVideo(navigator)
        "history" -> History(navigator)
        "collect" -> Collect(navigator)
        "profile" -> ProfileScreen(navigator)
        "login" -> LoginScreen(navigator)
        "register" -> RegisterScreen()
        "email" -> EmailScreen(navigator)
        "retrieve_password" -> RetrievePasswordScreen()
        "settings" -> SettingScreen(navigator)
        "reset_password" -> ResetPasswordScreen()
        "notices" -> NoticeScreen()
        "sponsor" -> SponsorScreen()
        "downloads" -> Downloads({ navigator.open("download_run") }, { id, index -> navigator.open("local_player", "video_id" to id, "video_index" to index) })
        "download_run" -> DownloadRun()
        "local_player" -> LocalPlayerScreen(route["video_id"], route["video_index"])
        "player" -> PlayerScreen(route["id"], navigator)
        "cast" -> CastScreen(route["url"])
        "comments" -> CommentsScreen(route["id"], false, navigator)
        "replies" -> CommentsScreen(route["id"], true, navigator)
        else -> Text("No screen \"${route.name}\"", Modifier.padding(16.dp))
    }
}
