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
        println("=== The screen shows ===")
        app.texts().forEach(::println)
    }
}
