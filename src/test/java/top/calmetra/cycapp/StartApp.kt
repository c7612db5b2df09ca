/*
 * Starts the app once, lets it settle and prints the final texts. The test asserts nothing, so
 * only its output matters.
 */
package top.calmetra.cycapp

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The README's start command: starts the app in Robolectric against the API server replacement,
 * opens the route named by -Droute (Home when none), and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val app = AppDriver(System.getProperty("route")?.takeIf { it.isNotBlank() })
        app.idle(3000)
        // Each screen loads on real threads: print once its texts have stayed the same through a
        // second of real time, or after 20 s if they keep changing.
        var shown = app.texts()
        var since = System.currentTimeMillis()
        val end = since + 20000
        // If the texts last change 5.2 s after the loop starts, the loop ends at about 6.2 s. If
        // they change every half second, it ends at 20 s.
        while (System.currentTimeMillis() - since < 1000 && System.currentTimeMillis() < end) {
            app.idle()
            app.texts().takeIf { it != shown }?.let { shown = it; since = System.currentTimeMillis() }
        }
        println("=== The screen shows ===")
        shown.forEach(::println)
    }
}
