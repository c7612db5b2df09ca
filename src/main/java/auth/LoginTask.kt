/*
 * Runs a login request and reports the outcome. On success the session is kept first, then the
 * effect is posted, then the listener is told on the main thread. On failure, only the reason is
 * posted.
 */
package auth

import account.asking
import account.login
import account.reason
import callback.LoginListener
import handler.LoginHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.orbitmvi.orbit.syntax.Syntax
import top.calmetra.cycapp.ui.login.LoginVm
import util.SuspendBlock
import kotlin.coroutines.Continuation

/**
 * Logs [username] in with [password] on the server: on success [handler] keeps the session, the
 * screen is told who signed in and [listener] hears of it; a refusal is posted with the server's reason.
 */
class LoginTask(
    private val username: String,
    private val password: String,
    private val vm: LoginVm,
    private val handler: LoginHandler,
    private val listener: LoginListener,
    completion: Continuation<*>?,
) : SuspendBlock<Syntax<Unit, LoginEffect>>() {
    override suspend fun Syntax<Unit, LoginEffect>.run() {
        // Only ApiException and IOException end up in the failure branch; asking lets other
        // exceptions propagate.
        asking { vm.requestConfig.client.login(username, password) }.fold(
            { answer ->
                handler(vm.session, answer)
                // Posted after the session is stored, so the screen reacts to a login that is
                // already kept.
                postSideEffect(LoginEffect("Signed in as ${answer.user.nickname}"))
                // The listener's contract is the main thread, so the call switches there.
                withContext(Dispatchers.Main) { listener.onLogin(answer.user) }
            },
            { postSideEffect(LoginEffect(it.reason)) },
        )
    }
}
