/*
 * The password change screen sends the old and the new password through the account client. Either
 * outcome is posted as a ResetPasswordIntent message, and that message shows under the form.
 */
package top.calmetra.cycapp.ui.reset_pass

import account.Field
import account.asking
import account.lastEffect
import account.reason
import account.resetPassword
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
import d3.ResetPasswordIntent

/** Changes the signed-in user's password from [oldPassword] to [newPassword] on the server. */
fun ResetPasswordVM.resetPassword(oldPassword: String, newPassword: String) = intent {
    // On failure the error's reason becomes the message, so the user sees the server's explanation
    // as it is.
    asking { requestConfig.client.resetPassword(oldPassword, newPassword) }.fold(
        { postSideEffect(ResetPasswordIntent("Password changed")) },
        { postSideEffect(ResetPasswordIntent(it.reason)) },
    )
}

/** Reset password: the old one and the new one. */
@Composable
fun ResetPasswordScreen(vm: ResetPasswordVM = viewModel()) {
    // Nothing is checked here before sending; the server decides whether the change is allowed.
    var oldPassword by remember { mutableStateOf("") }
    var newPassword by remember { mutableStateOf("") }
    val message = lastEffect(vm) { it.message }
    Column(Modifier.padding(16.dp)) {
        Text("Reset password")
        Field("Old password", oldPassword) { oldPassword = it }
        Field("New password", newPassword) { newPassword = it }
        TextButton({ vm.resetPassword(oldPassword, newPassword) }) { Text("Change password") }
        Text(message)
    }
}
