/*
 * Holds the sponsor screen's state as an Orbit view model. The initial state takes its last field
 * from the sponsor store's current value. Handling an intent waits 400 ms, then launches a new
 * intent that calls requestData.
 */
package top.calmetra.cycapp.ui.sponsor

import androidx.lifecycle.SavedStateHandle
import repository.SponsorRepository
import defaults.StateDefaults
import kotlinx.coroutines.delay
import source.SponsorSource
import sponsor.SponsorIntent
import sponsor.SponsorState
import store.SponsorStore
import org.orbitmvi.orbit.syntax.Syntax
import top.calmetra.cycapp.BaseVM

class SponsorVM(
    savedStateHandle: SavedStateHandle,
    val sponsorRepository: SponsorRepository,
    val sponsorSource: SponsorSource,
    val sponsorStore: SponsorStore,
    val session: SponsorRepository
) : BaseVM<SponsorState, SponsorIntent>(savedStateHandle) {

    /**
     * Reads the store's flow value once when the state is created, so later store updates do not
     * change this initial state.
     */
    override fun createInitialState(): SponsorState = SponsorState(
        StateDefaults.initialValue,
        true,
        emptyList(),
        null,
        sponsorStore.sponsorInfo.flow.value
    )

    /**
     * Waits 400 ms before the first request of data.
     */
    override suspend fun handleIntent(syntax: Syntax<SponsorState, SponsorIntent>) {
        // Short pause before the first load
        delay(400)
        // Runs as a separate Orbit intent after the delay and passes its own syntax to
        // requestData.
        intent {
            requestData(this)
        }
    }
}
