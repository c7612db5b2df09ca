/*
 * Stores the session token and the signed-in user as JSON in the private "session" preferences,
 * and mirrors the user in a state flow so screens follow sign-in and sign-out.
 */
package repository

import account.User
import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/** The session and preferences: the signed-in user's token and name, kept between runs. */
class SponsorRepository(context: Context) {
    private val preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE)

    var token: String
        get() = preferences.getString("token", "") ?: ""
        set(value) = preferences.edit().putString("token", value).apply()

    /**
     * Signed in means any non-empty stored token; a missing token reads as empty.
     */
    val isSignedIn: Boolean get() = token.isNotEmpty()

    /**
     * Starts from the stored user, so after a restart the last signed-in user shows at once.
     */
    private val signedInUser = MutableStateFlow(preferences.getString("user", null)?.let { Json.decodeFromString<User>(it) })

    /** The signed-in user, null when no one is. */
    val user: StateFlow<User?> = signedInUser.asStateFlow()

    /** Keeps the session of [user], signed in with [token]. */
    fun signIn(token: String, user: User) {
        this.token = token
        update(user)
    }

    /** Keeps the signed-in user's newer details. */
    fun update(user: User) {
        preferences.edit().putString("user", Json.encodeToString(user)).apply()
        signedInUser.value = user
    }

    fun signOut() {
        // Both keys are removed in one edit, written in the background by apply.
        preferences.edit().remove("token").remove("user").apply()
        signedInUser.value = null
    }
}
