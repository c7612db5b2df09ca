/*
 * Bridges the activity's picture-in-picture callback into Compose state.
 */
package playback

import androidx.compose.runtime.MutableState
import androidx.core.app.PictureInPictureModeChangedInfo
import androidx.core.util.Consumer

/** Keeps [inPip] up to date with the activity's picture-in-picture mode. */
class PipModeListener(private val inPip: MutableState<Boolean>) : Consumer<PictureInPictureModeChangedInfo> {
    override fun accept(value: PictureInPictureModeChangedInfo) {
        // Writing the MutableState recomposes every composable that reads it.
        inPip.value = value.isInPictureInPictureMode
    }
}
