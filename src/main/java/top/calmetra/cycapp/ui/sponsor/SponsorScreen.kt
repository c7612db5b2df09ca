/*
 * Loads and shows the sponsor data: how to sponsor, the list of sponsors and the signed-in user's
 * standing. requestData runs inside an orbit intent. It marks the state as loading, fetches from
 * sponsorSource, saves the info to sponsorStore and replaces the state. Network and I/O failures
 * end loading and show a reason. The screen opens the sponsor address it gets from the VM's side
 * effects. A lifecycle observer reloads when the app returns to the foreground after being
 * stopped, so a payment made outside the app shows on return.
 */
package top.calmetra.cycapp.ui.sponsor

import account.reason
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.viewmodel.compose.viewModel
import network.ApiException
import org.orbitmvi.orbit.syntax.Syntax
import sponsor.SponsorIntent
import sponsor.SponsorState
import java.io.IOException

/** Loads the sponsor info, the sponsors and the signed-in user's standing from the server; the info is stored. */
suspend fun SponsorVM.requestData(syntax: Syntax<SponsorState, SponsorIntent>) {
    syntax.reduce { state.copy(loading = true) }
    try {
        val answer = sponsorSource.load()
        sponsorStore.sponsorInfo.save(answer.info)
        // Sign-in is checked first, so a signed-out user sees "Not signed in" even when the answer
        // carries a date; an empty until means no sponsorship.
        val mine = when {
            !sponsorRepository.isSignedIn -> "Not signed in"
            answer.until.isEmpty() -> "Not a sponsor yet"
            else -> "Sponsor until ${answer.until}"
        }
        // Builds a new state from the answer rather than copying the old one.
        syntax.reduce { SponsorState(mine, false, answer.sponsors, null, answer.info) }
    } catch (e: ApiException) {
        syntax.reduce { state.copy(loading = false, error = e.reason) }
    } catch (e: IOException) {
        syntax.reduce { state.copy(loading = false, error = e.reason) }
    }
}

/**
 * Sponsor: how to sponsor, the sponsors and the user's standing. The sponsor page opens outside the
 * app; coming back to the app loads the data again.
 */
@Composable
fun SponsorScreen(vm: SponsorVM = viewModel()) {
    val state by vm.container.stateFlow.collectAsState()
    val context = LocalContext.current
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    LaunchedEffect(vm) {
        vm.container.sideEffectFlow.collect { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.url))) }
    }
    DisposableEffect(lifecycle) {
        // Only a stop followed by a start reloads. Adding the observer replays ON_START to an
        // already started screen, and this flag keeps that replay from loading again.
        var away = false
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_STOP) away = true
            if (event == Lifecycle.Event.ON_START && away) {
                away = false
                vm.intent { vm.requestData(this) }
            }
        }
        lifecycle.addObserver(observer)
        SponsorObserverDisposable(lifecycle, observer)
    }
    Column(Modifier.padding(16.dp)) {
        Text("Sponsor")
        Text(state.mine)
        if (state.loading) Text("Loading")
        state.error?.let { Text(it) }
        state.info?.let { info ->
            Text(info.text)
            TextButton({ vm.dispatchIntent(SponsorIntent(info.url)) }) { Text("Sponsor now") }
        }
        state.sponsors.forEach { Text("${it.name}: ${it.amount}") }
        TextButton({ vm.intent { vm.requestData(this) } }) { Text("Refresh") }
    }
}
