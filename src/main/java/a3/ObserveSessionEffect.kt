/*
 * Refreshes the profile from the server each time the session's user id changes. The result goes
 * into the session, and the refresh status is reduced into state as Loading, then Done or Failed.
 */
package a3

import account.asking
import account.profile
import account.reason
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import m3.Defaults
import m3.Done
import m3.Failed
import m3.Loading
import network.ApiException
import org.orbitmvi.orbit.syntax.Syntax
import top.calmetra.cycapp.ui.profile.ProfileVM
import util.SuspendBlock
import kotlin.coroutines.Continuation

/**
 * Each time someone signs in, reads the user's profile from the server into the session. A token
 * the server no longer knows ends the session.
 */
class ObserveSessionEffect(private val vm: ProfileVM, completion: Continuation<*>?) : SuspendBlock<Syntax<ProfileState, UpdateProfile>>() {
    override suspend fun Syntax<ProfileState, UpdateProfile>.run() {
        // Mapping to the id and dropping repeats matters here: session.update at success emits the
        // same id again, and without this step it would start another fetch.
        vm.session.user.map { it?.id }.distinctUntilChanged().collect { id ->
            // After a refused refresh the session ended; its reason stays shown.
            if (id == null) return@collect reduce { state.copy(status = state.status as? Failed ?: Defaults) }
            // Loading is set before the request, so the screen shows it while the call runs.
            reduce { state.copy(status = Loading) }
            asking { vm.requestConfig.client.profile() }.fold(
                { user ->
                    vm.session.update(user)
                    // Done is set only after the session holds the fresh user.
                    reduce { state.copy(status = Done) }
                },
                { error ->
                    if (error is ApiException && error.status == 401) vm.session.signOut()
                    // A 401 signs out first. Collection is sequential, so the resulting null id is
                    // handled after this Failed is stored, and the null branch keeps it.
                    reduce { state.copy(status = Failed(error.reason)) }
                },
            )
        }
    }
}
