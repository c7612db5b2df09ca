package insets

import android.view.WindowInsetsController

/** The window insets calls of API 30, kept apart from the callers that run on older versions. */
object InsetsHelper {
    /** Sets the status bars' appearance flag (APPEARANCE_LIGHT_STATUS_BARS, 8) to [appearance]. */
    @JvmStatic
    fun setAppearance(controller: WindowInsetsController, appearance: Int) {
        controller.setSystemBarsAppearance(appearance, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
    }
}
