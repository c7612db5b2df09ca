package compat

import android.os.Build
import android.view.Window
import android.view.WindowManager
import androidx.annotation.RequiresApi

/** API 28 window calls: content may draw into the display cutout. */
@RequiresApi(Build.VERSION_CODES.P)
object PieHelper {
    @JvmStatic
    fun setCutoutMode(window: Window) {
        window.attributes = window.attributes.apply {
            layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
    }
}
