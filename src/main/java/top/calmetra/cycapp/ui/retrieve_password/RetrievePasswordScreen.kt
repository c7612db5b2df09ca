/*
 * The retrieve screen asks the account client to send a new password to the given email. The state
 * holds a status and the email of the last successful request. The outcome's text is also posted
 * as a side effect and shown under the form.
 */
package top.calmetra.cycapp.ui.retrieve_password

import account.Field
import account.asking
import account.lastEffect
import account.reason
import account.retrievePassword
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import e3.RetrievePasswordState
import m3.Done
import m3.Failed
import m3.Loading
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** Has the server mail a new password to the account of [email]. */
fun RetrievePasswordVM.retrieve(email: String) = intent {
    // Loading is set first, so the screen shows the request as running.
    reduce { state.copy(status = Loading) }
    // fold yields both a status and a message: success gives Done with a text naming the email,
    // and failure gives Failed, with the reason used for both.
    val (status, text) = asking { requestConfig.client.retrievePassword(email) }.fold(
        { Done to "A new password was sent to $email" },
        { Failed(it.reason) to it.reason },
    )
    // The state is rebuilt from the status and an email: the address just used on success, or the
    // one stored before on failure. A failed try with a new address keeps the old address on
    // screen.
    reduce { RetrievePasswordState(status, if (status == Done) email else state.email) }
    // The message is posted after the state update, through the companion's postSideEffect with
    // this intent's syntax and continuation.
    suspendCoroutineUninterceptedOrReturn<Unit> { RetrievePasswordVM.postSideEffect(this@retrieve, this, text, it) }
}

/** Retrieve password: the account's email address gets a new password. */
@Composable
fun RetrievePasswordScreen(vm: RetrievePasswordVM = viewModel()) {
    val state by vm.container.stateFlow.collectAsState()
    var email by remember { mutableStateOf("") }
    val message = lastEffect(vm) { it.message }
    Column(Modifier.padding(16.dp)) {
        Text("Retrieve password")
        Text("${state.status} ${state.email}")
        Field("Email", email) { email = it }
        TextButton({ vm.retrieve(email) }) { Text("Retrieve") }
        Text(message)
    }
}
