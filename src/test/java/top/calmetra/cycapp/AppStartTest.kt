/*
 * Checks the start path from the splash to home. Also checks that a key handler registered from
 * Compose receives and consumes key presses and is removed when its composable leaves.
 */
package top.calmetra.cycapp

import android.content.pm.ActivityInfo
import android.view.KeyEvent
import androidx.lifecycle.ViewModelProvider
import top.calmetra.cycapp.ui.splash.SplashViewModel
import androidx.activity.compose.setContent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import top.calmetra.cycapp.ui.common.HandleKeyEvent

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun startsOnSplashThenHome() {
        val app = AppDriver().waitFor("Home")
        // The splash's effect set its state (no one is signed in), and leaving it gave the
        // orientation back to the system.
        assertEquals(false, ViewModelProvider(app.activity)[SplashViewModel::class.java].state.value)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, app.activity.requestedOrientation)
        assertFalse(app.texts().contains("Cyc"))
    }

    @Test
    fun registeredKeyHandlerConsumesKeyPress() {
        val app = AppDriver()
        val pressed = mutableListOf<Long>()
        // Replaces the app's content with one handler that records each key code and returns true
        // to mark the press consumed.
        app.activity.setContent { HandleKeyEvent { pressed += it.nativeKeyEvent.keyCode.toLong(); true } }
        app.idle(500)
        val down = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)
        // onKeyDown returning true shows the activity handed the press to the registered handler
        // and passed on its answer.
        assertTrue(app.activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, down))
        assertEquals(listOf(KeyEvent.KEYCODE_VOLUME_UP.toLong()), pressed)
        // Empty content disposes the handler's composition, which must unregister it from
        // keyHandlers.
        app.activity.setContent { }
        app.idle()
        assertTrue(app.activity.keyHandlers.isEmpty())
    }
}
