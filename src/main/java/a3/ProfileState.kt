package a3

import account.User
import m3.Status

/**
 * The profile: the signed-in [user] (null when no one is), the [name] shown, the user's
 * [details] by label, how the refresh from the server stands, and whether someone is signed in.
 */
data class ProfileState(
    val user: User?,
    val name: String,
    val details: Map<String, String>,
    val status: Status,
    val signedIn: Boolean,
)
