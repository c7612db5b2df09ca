/*
 * Finds a cast device, connects to it and plays on it. CastConnectTask writes both the shared
 * state and the player's device, and CastPlayer forwards play and stop to that device.
 */
package cast

import castdevice.CastDevice
import castdevice.CastDiscovery
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import playback.CastUiState
import util.SuspendBlock
import kotlin.coroutines.Continuation

/** Plays addresses on the connected cast device. */
class CastPlayer {
    /**
     * Written by the connect task on its scope's thread and read by play or stop from other
     * threads.
     */
    @Volatile
    var device: CastDevice? = null

    fun play(url: String) {
        // Does nothing while no device is set.
        device?.play(url)
    }

    fun stop() {
        device?.stop()
    }
}

/** The app's casting: the device found and connected ([state]), the work of it in [scope], and [castPlayer]. */
class CastController(
    @JvmField val scope: CoroutineScope,
    @JvmField val state: MutableStateFlow<CastUiState>,
    @JvmField val castPlayer: CastPlayer,
)

/** Searches for a cast device and connects to the first found. */
class CastConnectTask(private val controller: CastController, completion: Continuation<*>?) : SuspendBlock<CoroutineScope>() {
    /**
     * The state moves through three steps: no device, then a device that is connecting, then a
     * connected device.
     */
    override suspend fun CoroutineScope.run() {
        controller.state.value = CastUiState(null, false)
        // If no device is found, the state stays at no device.
        val device = CastDiscovery.search().firstOrNull() ?: return
        controller.state.value = CastUiState(device, false)
        device.connect()
        // The device is handed to the player only after connect returns, so play does nothing
        // until then.
        controller.castPlayer.device = device
        controller.state.value = CastUiState(device, true)
    }
}
