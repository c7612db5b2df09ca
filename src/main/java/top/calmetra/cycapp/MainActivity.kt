/*
 * Sets up an edge-to-edge window on creation, resumes download tasks, shows the Compose content,
 * and offers key presses to registered handlers before the default handling. The window steps run
 * in order: bar flags are cleared, then added back only when two system properties are non-empty,
 * then the bars are made transparent with content drawn behind them and dark icons requested.
 */
package top.calmetra.cycapp

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.core.view.WindowCompat
import dagger.hilt.android.AndroidEntryPoint
import dispatch.DownloadDispatcher
import downloader.VideoDownloadController
import javax.inject.Inject
import ui.KeyHandler
import ui.MainContent
import util.SystemPropertyUtil

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    @Inject
    lateinit var videoDownloadDispatcher: DownloadDispatcher

    /**
     * Handlers are tried in list order, and the first to return true consumes the key.
     */
    val keyHandlers = mutableListOf<KeyHandler>()

    @SuppressLint("ResourceType", "WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isStatusBarContrastEnforced = false
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val miuiVersionCode = SystemPropertyUtil.getProp("ro.miui.ui.version.code")
        val miuiVersionName = SystemPropertyUtil.getProp("ro.miui.ui.version.name")
        val isMIUI = !miuiVersionCode.isNullOrEmpty() && !miuiVersionName.isNullOrEmpty()
        if (isMIUI) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        window.statusBarColor = Color.TRANSPARENT
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        val miuiVersionCode2 = SystemPropertyUtil.getProp("ro.miui.ui.version.code")
        val miuiVersionName2 = SystemPropertyUtil.getProp("ro.miui.ui.version.name")
        val isMIUI2 = !miuiVersionCode2.isNullOrEmpty() && !miuiVersionName2.isNullOrEmpty()
        if (isMIUI2) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = false
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes = window.attributes.apply { layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES }
        }
        window.navigationBarColor = Color.TRANSPARENT
        // With this off, the content lays out under the status and navigation bars and must apply
        // insets itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Combined with or so that visibility flags already set are kept.
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // Hilt has injected the dispatcher during super.onCreate; the cast throws if its component
        // is some other type.
        val videoDownloadController = videoDownloadDispatcher.component as VideoDownloadController
        videoDownloadController.service().taskManager.resumeAllTask()
        setContent { MainContent(this) }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val keyEvent = androidx.compose.ui.input.key.KeyEvent(event)
        // Iterates a copy so a handler can change keyHandlers while the event is dispatched.
        if (keyHandlers.toList().any { it.onKeyEvent(keyEvent) }) return true
        return super.onKeyDown(keyCode, event)
    }
}
