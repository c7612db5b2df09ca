/*
 * The registration screen has three fields whose values go to the account client when the button
 * is pressed. Success and failure both come back as a RegisterIntent side effect carrying a
 * message, and that text shows under the form.
 */
package top.calmetra.cycapp.ui.register

import account.Field
import account.asking
import account.lastEffect
import account.reason
import account.register
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import c3.RegisterIntent

/** Creates the account on the server; the outcome comes back as a [RegisterIntent]. */
fun RegisterVm.register(username: String, password: String, email: String) = intent {
    // On success, the message names the username the server returned, not the one typed.
    asking { requestConfig.client.register(username, password, email) }.fold(
        { postSideEffect(RegisterIntent("Registered ${it.username}; sign in now")) },
        { postSideEffect(RegisterIntent(it.reason)) },
    )
}

/** Register: username, password and email. */
@Composable
fun RegisterScreen(vm: RegisterVm = viewModel()) {
    // The fields live in remembered composition state and keep their text across recomposition.
    var username by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var email by remember { mutableStateOf("") }
    val message = lastEffect(vm) { it.message }
    Column(Modifier.padding(16.dp)) {
        Text("Register")
        Field("Username", username) { username = it }
        Field("Password", password) { password = it }
        Field("Email", email) { email = it }
        TextButton({ vm.register(username, password, email) }) { Text("Create account") }
        Text(message)
    }
}
