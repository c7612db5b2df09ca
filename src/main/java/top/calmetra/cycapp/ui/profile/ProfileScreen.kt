/*
 * The profile screen shows the signed-in user's details with a nickname form, or a login link,
 * plus links to other screens. Saving sends the nickname through the account client. Success
 * updates the session. Both outcomes post a message as a side effect, and the screen shows that
 * message below the form.
 */
package top.calmetra.cycapp.ui.profile

import account.Field
import account.asking
import account.lastEffect
import account.reason
import account.updateProfile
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
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import ui.Navigator

/** Saves the signed-in user's new [nickname] on the server and in the session. */
fun ProfileVM.updateProfile(nickname: String) = intent {
    // asking turns the request into a success or a failure; fold makes the message text from it
    // and updates the session only on success.
    val text = asking { requestConfig.client.updateProfile(nickname) }.fold(
        {
            session.update(it)
            "Profile saved"
        },
        { it.reason },
    )
    // The intent's syntax and continuation go to the companion's postSideEffect, so the text is
    // posted within this intent, which resumes once that call is done.
    suspendCoroutineUninterceptedOrReturn<Unit> { ProfileVM.postSideEffect(this@updateProfile, this, text, it) }
}

/** Profile: the signed-in user; leads to login, settings, history, collect, notices and sponsor. */
@Composable
fun ProfileScreen(navigator: Navigator, vm: ProfileVM = viewModel()) {
    val state by vm.container.stateFlow.collectAsState()
    // The field starts empty and is not filled from the state, so Save with nothing typed sends an
    // empty nickname.
    var nickname by remember { mutableStateOf("") }
    val message = lastEffect(vm) { it.message }
    Column(Modifier.padding(16.dp)) {
        Text("Profile")
        if (state.signedIn) {
            Text(state.name)
            state.details.forEach { (label, value) -> Text("$label: $value") }
            Field("Nickname", nickname) { nickname = it }
            TextButton({ vm.updateProfile(nickname) }) { Text("Save") }
        } else {
            Text("Not signed in")
            TextButton({ navigator.open("login") }) { Text("Login") }
        }
        Text("${state.status}")
        Text(message)
        // Each pair is a navigator route and the label of its button.
        listOf("settings" to "Settings", "history" to "History", "collect" to "Collect", "notices" to "Notices", "sponsor" to "Sponsor")
            .forEach { (route, label) -> TextButton({ navigator.open(route) }) { Text(label) } }
    }
}
