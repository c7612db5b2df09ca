/*
 * Requests the landscape side that matches the device's reported tilt, and leaves the screen as it
 * is for every other angle.
 */
package Y2

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.OrientationEventListener

/**
 * While the player is full screen: turns the screen to whichever landscape side the device is
 * held in (the sensor's 90 or 270 degrees).
 */
class OrientationListener(private val activity: Activity) : OrientationEventListener(activity) {
    override fun onOrientationChanged(orientation: Int) {
        // For example, 75 gives reverse landscape and 250 gives landscape. Near-upright angles
        // such as 0 or 180, and -1 for an unknown tilt, return without a request.
        val requested = when (orientation) {
            in 60..120 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            in 240..300 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            else -> return
        }
        // Sensor events arrive often, so a request is only written when it differs.
        if (activity.requestedOrientation != requested) activity.requestedOrientation = requested
    }
}
