/*
 * Drives the browsing screens end to end against the shared API server. It covers the discover web
 * page and its back handling, the web window's orientation lock, error dialogs, the home list's
 * collapsing toolbar, search, history, favourites, ranking, picks and the weekly schedule. Helpers
 * find the WebView and the Compose root in the activity's view tree, read node positions, inject
 * drag gestures and poll until a condition holds. Tests that change a server route restore it in
 * finally, because every test in the JVM shares the server and its routes. Signing in sets a token
 * on the app's own repository.
 */
package top.calmetra.cycapp

import android.content.pm.ActivityInfo
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.ApplicationComponentImpl
import calendar.Weekday
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ApiError
import java.net.URL
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString

@RunWith(RobolectricTestRunner::class)
class BrowseTest {
    /**
     * Read on each use, since the server's url is known only once it has started.
     */
    private val page get() = AppDriver.server.url + "pages/discover"

    private fun webView(app: AppDriver): WebView {
        // Depth-first search for the first WebView. The !! makes the test fail at once when no web
        // page is on screen.
        fun find(view: View): WebView? = view as? WebView
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(app.activity.window.decorView)!!
    }

    /**
     * Sends a system back through the dispatcher, as the back key would, and idles so the screen
     * reacts.
     */
    private fun back(app: AppDriver) = app.activity.onBackPressedDispatcher.onBackPressed().also { app.idle() }

    @Test
    fun discoverBackGoesBackInPageWhileItCanThenLeaves() {
        val app = AppDriver().click("discover").waitFor("Open in window")
        val web = shadowOf(webView(app))
        assertEquals(page, web.lastLoadedUrl)
        // Also fetches the page directly, checking that the server serves the content the WebView
        // loaded.
        assertTrue("New this season" in URL(page).readText())
        // A link to a section, recorded and reported as Android's WebView does.
        web.pushEntryToHistory(page)
        web.pushEntryToHistory("$page#new")
        web.webViewClient.doUpdateVisitedHistory(webView(app), "$page#new", false)
        app.idle()
        // With an earlier entry reported, back goes back inside the page instead of leaving.
        back(app)
        assertEquals(1, web.goBackInvocations)
        assertFalse(app.activity.isFinishing)
        // Reporting the page's first url again puts the history back at its start. The next back
        // therefore does not call goBack again and finishes the activity.
        web.webViewClient.doUpdateVisitedHistory(webView(app), page, false)
        app.idle()
        back(app)
        assertEquals(1, web.goBackInvocations)
        assertTrue(app.activity.isFinishing)
    }

    @Test
    fun webViewWindowHoldsPortraitUntilLeft() {
        val app = AppDriver().click("discover").waitFor("Open in window")
        val discoverWeb = shadowOf(webView(app))
        assertTrue(discoverWeb.wasOnResumeCalled())
        // The window loads the same page in its own WebView and locks the screen to portrait while
        // it is shown.
        app.click("Open in window").waitFor(page)
        assertEquals(page, shadowOf(webView(app)).lastLoadedUrl)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, app.activity.requestedOrientation)
        // The discover page left the composition, and its lifecycle observer with it.
        app.controller.pause()
        assertFalse(discoverWeb.wasOnPauseCalled())
        app.controller.resume()
        back(app)
        app.waitFor("Open in window")
        // Back from the window returns to discover and gives the orientation back to the system.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, app.activity.requestedOrientation)
    }

    @Test
    fun discoverShowsRefusalUntilDismissed() {
        val routes = AppDriver.server.routes
        val served = routes.getValue("discover")
        // Every request to this route now fails with status 503 and this message, which the screen
        // must show in a dialog.
        routes["discover"] = { throw ApiError(503, "Discover is closed") }
        try {
            val app = AppDriver().click("discover").waitFor("Discover is closed").click("OK")
            // After OK, no text containing the message's word remains on screen.
            assertFalse(app.texts().any { "closed" in it })
        } finally {
            routes["discover"] = served
        }
    }

    /**
     * Sets the token directly on the app graph's repository, so requests made afterwards act as
     * that user.
     */
    private fun signIn(token: String) {
        (ApplicationProvider.getApplicationContext<MainApplication>().generatedComponent() as ApplicationComponentImpl).sponsorRepository.token = token
    }

    private fun nodes(app: AppDriver): List<SemanticsNode> {
        fun root(view: View): ViewRootForTest? = view as? ViewRootForTest
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
        // The same unmerged pre-order walk as AppDriver's, which is private there.
        return all(root(app.activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)
    }

    /** The toolbar's offset from the top of the list, and its height. */
    private fun toolbarTop(app: AppDriver): Pair<Float, Int> {
        // The list is the first node with a vertical scroll range. Offsets are in pixels, and the
        // toolbar's y minus the list's y is 0 while the toolbar sits at the list's top.
        val list = nodes(app).first { it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null }
        val toolbar = nodes(app).first { it.config.getOrNull(SemanticsProperties.TestTag) == "toolbar" }
        return toolbar.positionInRoot.y - list.positionInRoot.y to toolbar.size.height
    }

    private fun until(app: AppDriver, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        // Polls for up to 15 s of wall-clock time, idling one round between checks, and fails with
        // the screen's texts.
        while (!done()) {
            check(System.currentTimeMillis() < end) { "${app.texts()}" }
            app.idle()
        }
    }

    /** Drags a finger from [from] to [to] (fractions of the screen's height) on the screen's middle. */
    private fun drag(app: AppDriver, from: Float, to: Float) {
        val view = app.activity.window.decorView
        val x = view.width / 2f
        val down = SystemClock.uptimeMillis()
        // The also block idles one 16 ms round before each event is dispatched. y is scaled from a
        // fraction of the view's height, and every event shares the gesture's down time.
        fun send(action: Int, y: Float, at: Long) =
            view.dispatchTouchEvent(MotionEvent.obtain(down, at, action, x, y * view.height, 0).also { app.idle(16) })
        send(MotionEvent.ACTION_DOWN, from, down)
        (1..10).forEach { send(MotionEvent.ACTION_MOVE, from + (to - from) * it / 10, down + it * 100L) }
        // The finger lifts 100 ms after the last move, at 1100 ms, and the final idle lets any
        // fling settle.
        send(MotionEvent.ACTION_UP, to, down + 1100L)
        app.idle(500)
    }

    /**
     * Each title's position in the screen's texts, or -1 when absent.
     */
    private fun indexOf(app: AppDriver, vararg titles: String) = titles.map { app.texts().indexOf(it) }

    @Test
    fun homeShowsSectionsAndAVideoOpensThePlayer() {
        val app = AppDriver().waitFor("New episodes every day.").click("Series").waitFor("Section: Series")
        // Waits for a title that is not in the Series section to drop out, so the checks see the
        // new list rather than the old one.
        until(app) { "The Last Lighthouse" !in app.texts() }
        assertTrue("Harbor Lights" in app.texts())
        app.click("Harbor Lights").idle(300)
        // Once the player shows, the home tabs' labels are gone.
        assertFalse(app.texts().any { it == "Preferred" || it == "home" })
    }

    @Test
    fun homeToolbarScrollsAwayWithinItsHeightAndComesBack() {
        val app = AppDriver().waitFor("New episodes every day.")
        assertEquals(0f, toolbarTop(app).first)
        // Two upward drags. The check below requires the toolbar to end exactly one height up,
        // within half a pixel.
        drag(app, 0.8f, 0.3f)
        drag(app, 0.8f, 0.3f)
        // Toolbar and tabs moved up by their height, and no further.
        val (top, height) = toolbarTop(app)
        assertTrue(height > 56)
        assertEquals(-height.toFloat(), top, 0.5f)
        // Dragging down twice brings it back to the top of the list.
        drag(app, 0.3f, 0.9f)
        drag(app, 0.3f, 0.9f)
        assertEquals(0f, toolbarTop(app).first, 0.5f)
    }

    @Test
    fun searchSuggestsThenPagesResultsAndFiltersByType() {
        val app = AppDriver().click("Search").waitFor("Go")
        // The search field is the first editable node. Its text is set through the semantics
        // action, and suggestions arrive before Go is pressed.
        val field = nodes(app).first { it.config.getOrNull(SemanticsActions.SetText) != null }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("moon"))
        // Go loads the paged results. The count line comes with the first page, and a later match
        // must still arrive.
        app.waitFor("Moon Rabbit Diaries").click("Go").waitFor("4 found for \"moon\"").waitFor("Blue Moon Motel")
        app.click("Anime").waitFor("Type: Anime")
        // The Anime type keeps one moon title and drops another.
        assertTrue("Moon Rabbit Diaries" in app.texts() && "Blue Moon Motel" !in app.texts())
    }

    @Test
    fun historyShowsTheSignedInUsersLatestFirstByType() {
        signIn("mei-token")
        // Starts on the history route with a token already set. It then picks the folder and type,
        // each confirmed by the header.
        val app = AppDriver("history").click("Folder default").click("All").waitFor("Showing: All in default")
        app.waitFor("The Moon Keepers")
        // The four titles must appear consecutively in this order, starting wherever the first one
        // is on screen.
        assertEquals(listOf(0, 1, 2, 3).map { it + indexOf(app, "The Moon Keepers")[0] }, indexOf(app, "The Moon Keepers", "Glass River", "The Last Lighthouse", "The Silent Harbor"))
        app.click("Series").waitFor("Showing: Series in default")
        app.idle(300)
        // The Series filter keeps one of them and drops another; the 300 ms idle lets the old list
        // go.
        assertTrue("The Moon Keepers" in app.texts() && "Glass River" !in app.texts())
    }

    @Test
    fun collectShowsTheChosenFolderAndRefusesWithoutSignIn() {
        // Without a token, the favourites screen shows the refusal instead of a list.
        AppDriver("collect").waitFor("Favourites").click("All").waitFor("not signed in")
        signIn("mei-token")
        val app = AppDriver("collect").click("Folder later").waitFor("Star Courier")
        app.click("Folder default").click("Movies").waitFor("Showing: Movies in default").waitFor("Blue Moon Motel")
        // The three favourites of the Movies type come consecutively in this order.
        assertEquals(listOf(0, 1, 2).map { it + indexOf(app, "Blue Moon Motel")[0] }, indexOf(app, "Blue Moon Motel", "Moonlight Express", "The Silent Harbor"))
        assertFalse("Star Courier" in app.texts())
    }

    @Test
    fun rankListsMostWatchedBySection() {
        val app = AppDriver().click("Rank").waitFor("Most watched: All").waitFor("Star Courier").waitFor("The Last Lighthouse")
        val (first, second) = indexOf(app, "The Last Lighthouse", "Star Courier")
        // first in 0 until second requires both titles to be shown, with the first one ranked
        // higher.
        assertTrue(first in 0 until second)
        app.click("Series").waitFor("Most watched: Series")
        until(app) { "The Last Lighthouse" !in app.texts() }
        // In the Series ranking these two titles are adjacent, in this order.
        assertEquals(indexOf(app, "Harbor Lights")[0] + 1, indexOf(app, "The Night Market")[0])
    }

    @Test
    fun preferredVideosLeaveOutWhatTheUserCollected() {
        // Signed out, the picks include a title this user has collected; signed in, that title is
        // left out.
        AppDriver().click("Preferred").waitFor("Picked for you").waitFor("Paper Kites").waitFor("The Silent Harbor")
        signIn("mei-token")
        val app = AppDriver().click("Preferred").waitFor("Picked for you").waitFor("Paper Kites")
        assertFalse("The Silent Harbor" in app.texts())
    }

    @Test
    fun weeklyStartsOnTodayAndShowsTheChosenDay() {
        // The header names today's weekday as Weekday.today() gives it.
        val app = AppDriver().click("Weekly").waitFor("Weekly: ${Weekday.today()}")
        app.click("Sat").waitFor("Weekly: Saturday").waitFor("The Night Market")
        assertTrue(listOf("Winter Ledger", "Cloud Garden").all { it in app.texts() })
    }

    @Test
    fun homeRefreshThatFailsKeepsWhatItShowed() {
        val app = AppDriver().waitFor("New episodes every day.")
        val routes = AppDriver.server.routes
        val served = routes.getValue("config")
        // Only the settings request fails, and the home list already shown must survive the failed
        // refresh.
        routes["config"] = { throw ApiError(503, "Settings are closed") }
        try {
            app.click("Refresh").waitFor("Settings are closed").click("OK")
            assertTrue("New episodes every day." in app.texts() && "Settings are closed" !in app.texts())
        } finally {
            routes["config"] = served
        }
    }
}
