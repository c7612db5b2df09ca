/*
 * Shows the session's user, the server and the download folder from SettingVM's state. It offers
 * two actions: opening the reset-password route through the navigator, and signing out. Signing
 * out runs as an orbit intent that ends the session and then posts a side effect, and the screen
 * shows that effect's message under the buttons.
 */
package top.calmetra.cycapp.ui.setting

import account.lastEffect
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import g3.SettingIntent
import ui.Navigator

/** Ends the session. */
fun SettingVM.signOut() = intent {
    session.signOut()
    // The effect is posted only after signOut returns, so "Signed out" never shows while the
    // session is still open.
    postSideEffect(SettingIntent("Signed out"))
}

/** Settings: who is signed in, the server, the download folder; leads to reset password. */
@Composable
fun SettingScreen(navigator: Navigator, vm: SettingVM = viewModel()) {
    val state by vm.container.stateFlow.collectAsState()
    val message = lastEffect(vm) { it.message }
    Column(Modifier.padding(16.dp)) {
        Text("Settings")
        Text(state.user?.let { "Signed in as ${it.username}" } ?: "Not signed in")
        Text("Server: ${state.server}")
        Text("Download folder: ${state.folder.orEmpty()}")
        TextButton({ navigator.open("reset_password") }) { Text("Reset password") }
        TextButton({ vm.signOut() }) { Text("Sign out") }
        Text(message)
    }
}
