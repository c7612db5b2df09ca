/*
 * Mirrors the activity's picture-in-picture mode in a State. The value starts from
 * isInPictureInPictureMode, and a PipModeListener registered on the activity updates it.
 * PipModeListenerDisposable removes that same listener when the effect leaves or the activity
 * changes.
 */
package top.calmetra.cycapp.ui.player

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import playback.PipModeListener

object PipHelper {
    /** Whether the activity is in picture-in-picture mode, kept up to date while composed. */
    @Composable
    fun UpdatedPipState(): State<Boolean> {
        val activity = LocalContext.current as ComponentActivity
        val inPip = remember { mutableStateOf(activity.isInPictureInPictureMode) }
        DisposableEffect(activity) {
            val listener = PipModeListener(inPip)
            activity.addOnPictureInPictureModeChangedListener(listener)
            PipModeListenerDisposable(activity, listener)
        }
        return inPip
    }
}
