// Stand-in for a cast receiver on the local network (a TV's media renderer that plays an address
// it is sent) and its discovery, which no test machine has: one TV that keeps what it was told.
package castdevice

import kotlinx.coroutines.delay

/** One device: [connect] to it, then it plays an address until stopped. */
class CastDevice(val name: String) {
    @Volatile
    var connected = false
        private set

    /** The address it plays, null when stopped. */
    @Volatile
    var playing: String? = null
        private set

    fun connect() {
        connected = true
    }

    fun play(url: String) {
        check(connected) { "not connected to $name" }
        playing = url
    }

    fun stop() {
        playing = null
    }
}

/** Searches the local network for devices; this stand-in finds its one TV after a short while. */
object CastDiscovery {
    val tv = CastDevice("Living room TV")

    suspend fun search(): List<CastDevice> {
        delay(200)
        return listOf(tv)
    }
}
