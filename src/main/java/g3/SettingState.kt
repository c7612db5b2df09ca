package g3

import account.User

/** The settings: the signed-in [user] (null when no one is), the [server]'s address and the download [folder] (null until read, blank when unset). */
data class SettingState(val user: User?, val server: String, val folder: String?)
