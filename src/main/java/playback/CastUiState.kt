package playback

import castdevice.CastDevice

/** The cast screen: the device found ([device], null while searching) and whether it is [connected]. */
data class CastUiState(val device: CastDevice?, val connected: Boolean)
