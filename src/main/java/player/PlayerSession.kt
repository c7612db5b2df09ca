package player

import playback.PlayerController

/** The player screen's ExoPlayer, kept across recompositions until its last listener releases it. */
class PlayerSession {
    private var controller: PlayerController? = null

    /** The live controller, or a new one from [create] once the last was released. */
    fun controller(create: () -> PlayerController): PlayerController =
        controller?.takeUnless { it.released } ?: create().also { controller = it }
}
