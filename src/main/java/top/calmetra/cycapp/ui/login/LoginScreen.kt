/*
 * Shows a login form whose username and password live only in this composition's remembered state.
 * Pressing the sign-in button passes them to LoginVm.login together with a callback that calls
 * navigator.top with the profile route.
 */
package top.calmetra.cycapp.ui.login

import account.Field
import account.lastEffect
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
import ui.Navigator

/** Login: username and password; a login goes back to the profile. Leads to register, email code and retrieve password. */
@Composable
fun LoginScreen(navigator: Navigator, vm: LoginVm = viewModel()) {
    var username by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    // The text under the sign-in button is the message of the view model's latest effect, taken
    // through lastEffect.
    val message = lastEffect(vm) { it.message }
    Column(Modifier.padding(16.dp)) {
        Text("Login")
        Field("Username", username) { username = it }
        Field("Password", password) { password = it }
        TextButton({ LoginVm.login(vm, username, password) { navigator.top("profile") } }) { Text("Sign in") }
        Text(message)
        // The other three buttons only open routes by name and pass none of the typed values
        // along.
        TextButton({ navigator.open("register") }) { Text("Register") }
        TextButton({ navigator.open("email") }) { Text("Email code") }
        TextButton({ navigator.open("retrieve_password") }) { Text("Retrieve password") }
    }
}
