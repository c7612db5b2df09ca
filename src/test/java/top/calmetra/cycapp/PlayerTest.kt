package top.calmetra.cycapp

import android.content.Intent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    private fun openPlayer(id: Int): AppDriver {
        val app = AppDriver().waitFor("Home")
        app.activity.addOnNewIntentListener { println("NEWINTENT " + it.extras?.keySet()) }
        app.controller.newIntent(Intent().putExtra("route", "player").putExtra("id", id))
        app.idle(500)
        println("URLS " + AppDriver.server.url + " " + ((app.activity.application as MainApplication).generatedComponent() as app.ApplicationComponentImpl).requestConfig.baseUrl)
        println("AFTER " + app.texts() + app.activity.lifecycle.currentState)
        app.idle(3000)
        println("AFTER2 " + app.texts())
        return app
    }

    @Test
    fun smoke() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        val app = openPlayer(3)
        app.waitFor("Episode 1")
        app.idle(2000)
        println(app.texts())
    }
}
