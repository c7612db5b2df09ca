/*
 * Splash effect that decides, without any request, whether a session can be used, and publishes
 * the answer through the view model's stateFlow.
 */
package h3

import kotlinx.coroutines.CoroutineScope
import top.calmetra.cycapp.ui.splash.SplashViewModel
import util.SuspendBlock
import kotlin.coroutines.Continuation

/** Reads the session and the request config, then sets the splash state, which lets the screen go on. */
class InitSplashEffect(private val vm: SplashViewModel, completion: Continuation<*>?) : SuspendBlock<CoroutineScope>() {
    override suspend fun CoroutineScope.run() {
        // True only when the session is signed in and a server address is set.
        val signedIn = vm.session.isSignedIn && vm.requestConfig.baseUrl.isNotEmpty()
        vm.stateFlow.value = signedIn
    }
}
