package compat

import android.os.Build
import android.view.Window
import androidx.annotation.RequiresApi

/** API 29 window calls: the system adds no contrast scrim behind the transparent bars. */
@RequiresApi(Build.VERSION_CODES.Q)
object WindowHelper {
    @JvmStatic
    fun setStatusBarContrastEnforced(window: Window) {
        window.isStatusBarContrastEnforced = false
    }

    @JvmStatic
    fun setNavigationBarContrastEnforced(window: Window) {
        window.isNavigationBarContrastEnforced = false
    }
}
