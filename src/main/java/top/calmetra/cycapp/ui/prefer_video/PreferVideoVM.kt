package top.calmetra.cycapp.ui.prefer_video

import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.delay
import model.VideoListInitial
import mvi.intent
import prefervideo.PreferVideoState
import repository.NetworkClient
import syntax.IntentSyntax
import top.calmetra.cycapp.BaseVM

class PreferVideoVM(
    savedStateHandle: SavedStateHandle,
    val repository: NetworkClient
) : BaseVM<PreferVideoState, Unit>(savedStateHandle) {

    /**
     * Starts with an empty list and the VideoListInitial status.
     */
    override fun createInitialState(): PreferVideoState =
        PreferVideoState("\u89c6\u9891\u5217\u8868", emptyList(), VideoListInitial)

    /**
     * Every intent, not just the first, waits 400 ms before requesting data.
     */
    override suspend fun handleIntent(syntax: IntentSyntax) {
        // Short pause before the first load
        delay(400)
        intent {
            requestData(this)
        }
    }

}
