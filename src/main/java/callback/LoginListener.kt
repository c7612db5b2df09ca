/*
 * Tells the caller on the main thread which user has just signed in.
 */
package callback

import account.User

/** Told on the main thread when a login succeeded, with the signed-in user. */
fun interface LoginListener {
    fun onLogin(user: User)
}
