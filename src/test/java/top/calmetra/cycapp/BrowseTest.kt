package top.calmetra.cycapp

import android.content.pm.ActivityInfo
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ApiError
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class BrowseTest {
    private val page get() = AppDriver.server.url + "pages/discover"

    private fun webView(app: AppDriver): WebView {
        fun find(view: View): WebView? = view as? WebView
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(app.activity.window.decorView)!!
    }

    private fun back(app: AppDriver) = app.activity.onBackPressedDispatcher.onBackPressed().also { app.idle() }

    @Test
    fun discoverBackGoesBackInPageWhileItCanThenLeaves() {
        val app = AppDriver().click("discover").waitFor("Open in window")
        val web = shadowOf(webView(app))
        assertEquals(page, web.lastLoadedUrl)
        assertTrue("New this season" in URL(page).readText())
        // A link to a section, recorded and reported as Android's WebView does.
        web.pushEntryToHistory(page)
        web.pushEntryToHistory("$page#new")
        web.webViewClient.doUpdateVisitedHistory(webView(app), "$page#new", false)
        app.idle()
        back(app)
        assertEquals(1, web.goBackInvocations)
        assertFalse(app.activity.isFinishing)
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
        app.click("Open in window").waitFor(page)
        assertEquals(page, shadowOf(webView(app)).lastLoadedUrl)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, app.activity.requestedOrientation)
        // The discover page left the composition, and its lifecycle observer with it.
        app.controller.pause()
        assertFalse(discoverWeb.wasOnPauseCalled())
        app.controller.resume()
        back(app)
        app.waitFor("Open in window")
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, app.activity.requestedOrientation)
    }

    @Test
    fun discoverShowsRefusalUntilDismissed() {
        val routes = AppDriver.server.routes
        val served = routes.getValue("discover")
        routes["discover"] = { throw ApiError(503, "Discover is closed") }
        try {
            val app = AppDriver().click("discover").waitFor("Discover is closed").click("OK")
            assertFalse(app.texts().any { "closed" in it })
        } finally {
            routes["discover"] = served
        }
    }
}
