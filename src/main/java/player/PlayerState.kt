package player

/** The state of a player screen, online or local, that the shared player views show. */
interface PlayerState
