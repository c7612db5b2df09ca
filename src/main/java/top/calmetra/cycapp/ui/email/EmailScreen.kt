/*
 * Email-code sign-in. sendCode and signIn are Orbit intents on EmailVM that call the client inside
 * asking and fold the result into EmailState, and failures post their reason as a side effect
 * through say. EmailScreen holds the typed email and code locally, shows the status and the latest
 * side-effect message, and goes to profile once the state reaches SIGNED_IN.
 */
package top.calmetra.cycapp.ui.email

import account.Field
import account.asking
import account.emailLogin
import account.lastEffect
import account.reason
import account.sendEmailCode
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import email.EmailState
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import org.orbitmvi.orbit.syntax.Syntax
import status.EmailStatus
import ui.Navigator

/** Has the server mail a sign-in code to [email]. */
fun EmailVM.sendCode(email: String) = intent {
    // On success the state is replaced by SENT with the email used, which drops any other earlier
    // fields. On failure only the status changes, to FAILED.
    asking { requestConfig.client.sendEmailCode(email) }.fold(
        {
            reduce { EmailState(EmailStatus.SENT, email) }
            say(this@sendCode, "A code was sent to $email")
        },
        {
            reduce { state.copy(status = EmailStatus.FAILED) }
            say(this@sendCode, it.reason)
        },
    )
}

/** Signs in with the [code] mailed to [email]; the session keeps the user. */
fun EmailVM.signIn(email: String, code: String) = intent {
    asking { requestConfig.client.emailLogin(email, code) }.fold(
        {
            // The session is signed in before the state changes, so this finishes before SIGNED_IN
            // reaches the screen and triggers navigation.
            session.signIn(it.token, it.user)
            reduce { EmailState(EmailStatus.SIGNED_IN, email) }
        },
        {
            reduce { state.copy(status = EmailStatus.FAILED) }
            say(this@signIn, it.reason)
        },
    )
}

private suspend fun Syntax<*, *>.say(vm: EmailVM, text: String) {
    // Suspends the intent and hands the view model, this syntax scope, the text and the
    // continuation to EmailVM.postSideEffect.
    suspendCoroutineUninterceptedOrReturn<Unit> { EmailVM.postSideEffect(vm, this, text, it) }
}

/** Email code: a code mailed to the address signs its user in, then the profile shows. */
@Composable
fun EmailScreen(navigator: Navigator, vm: EmailVM = viewModel()) {
    val state by vm.container.stateFlow.collectAsState()
    var email by remember { mutableStateOf("") }
    var code by remember { mutableStateOf("") }
    val message = lastEffect(vm) { it.message }
    // Keyed on status, so navigation runs once per change into SIGNED_IN and not on every
    // recomposition.
    LaunchedEffect(state.status) { if (state.status == EmailStatus.SIGNED_IN) navigator.top("profile") }
    Column(Modifier.padding(16.dp)) {
        Text("Email code")
        Text("${state.status} ${state.email}")
        Field("Email", email) { email = it }
        TextButton({ vm.sendCode(email) }) { Text("Send code") }
        Field("Code", code) { code = it }
        TextButton({ vm.signIn(email, code) }) { Text("Sign in with code") }
        Text(message)
    }
}
