package repository

import android.content.Context

/** The session and preferences: the signed-in user's token and name, kept between runs. */
class SponsorRepository(context: Context) {
    private val preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE)

    var token: String
        get() = preferences.getString("token", "") ?: ""
        set(value) = preferences.edit().putString("token", value).apply()

    val isSignedIn: Boolean get() = token.isNotEmpty()
}
