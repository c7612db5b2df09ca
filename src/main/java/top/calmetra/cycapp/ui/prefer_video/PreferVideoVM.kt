package top.calmetra.cycapp.ui.prefer_video

import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.delay
import model.VideoListInitial
import prefervideo.PreferVideoState
import network.NetworkClient
import org.orbitmvi.orbit.syntax.Syntax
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
     * Waits 400 ms before the first request of data.
     */
    override suspend fun handleIntent(syntax: Syntax<PreferVideoState, Unit>) {
        // Short pause before the first load
        delay(400)
        intent {
            requestData(this)
        }
    }

    /** Asks for the videos picked for the session's user. */
    suspend fun requestData(syntax: Syntax<PreferVideoState, Unit>) = load(syntax)
}
