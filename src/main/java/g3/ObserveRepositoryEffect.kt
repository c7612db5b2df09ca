/*
 * Orbit effect for the settings screen: run sets the server address once, then reduces every user
 * the session emits into SettingState.
 */
package g3

import org.orbitmvi.orbit.syntax.Syntax
import top.calmetra.cycapp.ui.setting.SettingVM
import util.SuspendBlock
import kotlin.coroutines.Continuation

/** Shows the server's address and the signed-in user, each time the user changes. */
class ObserveRepositoryEffect(private val vm: SettingVM, completion: Continuation<*>?) : SuspendBlock<Syntax<SettingState, SettingIntent>>() {
    override suspend fun Syntax<SettingState, SettingIntent>.run() {
        reduce { state.copy(server = vm.requestConfig.baseUrl) }
        // collect suspends for as long as the effect runs, so any step placed after it would never
        // run.
        vm.session.user.collect { user -> reduce { state.copy(user = user) } }
    }
}
