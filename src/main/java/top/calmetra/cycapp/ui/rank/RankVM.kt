package top.calmetra.cycapp.ui.rank

import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.delay
import model.RankInitial
import rank.RankState
import network.NetworkClient
import org.orbitmvi.orbit.syntax.Syntax
import top.calmetra.cycapp.BaseVM

class RankVM(
    savedStateHandle: SavedStateHandle,
    val repository: NetworkClient
) : BaseVM<RankState, Unit>(savedStateHandle) {

    override fun createInitialState(): RankState = RankState("", emptyList(), emptyList(), RankInitial)

    override suspend fun handleIntent(syntax: Syntax<RankState, Unit>) {
        // The copy keeps every value, so this reduce leaves the state unchanged.
        syntax.reduce { state.copy() }
        // Short pause before the first load
        delay(400)
        // The data request always runs after the 400 ms pause.
        intent {
            requestData(this)
        }
    }

    /** Asks for the rank of the chosen section, and the sections of the app's settings. */
    suspend fun requestData(syntax: Syntax<RankState, Unit>) = load(syntax)
}
