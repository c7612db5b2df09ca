package top.calmetra.cycapp

import android.content.Intent
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            AppDriver.server
        }
    }

    private fun openPlayer(id: Int): AppDriver {
        val app = AppDriver().waitFor("Home")
        app.controller.newIntent(Intent().putExtra("route", "player").putExtra("id", id))
        return app
    }

    @Test
    fun smoke() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        val app = openPlayer(3)
        app.waitFor("Episode 1")
        app.idle(2000)
        println("TEXTS " + app.texts())
    }
}
