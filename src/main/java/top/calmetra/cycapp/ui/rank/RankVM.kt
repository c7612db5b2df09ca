package top.calmetra.cycapp.ui.rank

import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.delay
import model.RankInitial
import mvi.intent
import mvi.reduce
import rank.RankState
import repository.NetworkClient
import syntax.IntentSyntax
import top.calmetra.cycapp.BaseVM

class RankVM(
    savedStateHandle: SavedStateHandle,
    val repository: NetworkClient
) : BaseVM<RankState, Unit>(savedStateHandle) {

    override fun createInitialState(): RankState = RankState("", emptyList(), emptyList(), RankInitial)

    override suspend fun handleIntent(syntax: IntentSyntax) {
        // The copy keeps every value, so this reduce leaves the state unchanged.
        syntax.reduce { state -> state.copy() }
        // Short pause before the first load
        delay(400)
        // The data request always runs after the 400 ms pause.
        intent {
            requestData(this)
        }
    }

}
