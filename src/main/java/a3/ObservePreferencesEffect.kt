/*
 * Keeps the profile state in step with the session's user flow, rewriting the user, name, details
 * and signed-in flag on every emission.
 */
package a3

import account.User
import org.orbitmvi.orbit.syntax.Syntax
import top.calmetra.cycapp.ui.profile.ProfileVM
import util.SuspendBlock
import kotlin.coroutines.Continuation

/** Shows the session's signed-in user, each time it changes. */
class ObservePreferencesEffect(private val vm: ProfileVM, completion: Continuation<*>?) : SuspendBlock<Syntax<ProfileState, UpdateProfile>>() {
    override suspend fun Syntax<ProfileState, UpdateProfile>.run() {
        // A null user empties the name and details and sets signedIn to false.
        vm.session.user.collect { user ->
            reduce { state.copy(user = user, name = user?.nickname.orEmpty(), details = user?.details().orEmpty(), signedIn = user != null) }
        }
    }

    /**
     * The labels keep this order. An empty sponsorUntil shows as "-".
     */
    private fun User.details() = mapOf("Username" to username, "Email" to email, "Sponsor until" to sponsorUntil.ifEmpty { "-" })
}
