/*
 * Shows cast progress for a URL from the view model's castState flow, and starts playback on the
 * cast player once that state reports a connection.
 */
package top.calmetra.cycapp.ui.player

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import playback.CastUiState

/** Casting [url]: searches for a device, connects to it and plays the video there. */
@Composable
fun CastScreen(url: String, vm: CastVM = viewModel()) {
    // Following the view model's own state starts it: its intent connects the device.
    vm.state.collectAsState()
    // The cast is unchecked, so castState must hold CastUiState values for the reads below.
    @Suppress("UNCHECKED_CAST")
    val state by (vm.castState as kotlinx.coroutines.flow.StateFlow<CastUiState>).collectAsState()
    // Keyed on connected, so play runs each time the flag turns true; a disconnect followed by a
    // reconnect calls play with the URL again.
    LaunchedEffect(state.connected) { if (state.connected) vm.castController.castPlayer.play(url) }
    Column(Modifier.padding(16.dp)) {
        Text(state.device?.name ?: "Searching for devices")
        Text(if (state.connected) "Connected, playing $url" else "Not connected")
    }
}
