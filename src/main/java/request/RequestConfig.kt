package request

import android.content.Context
import network.NetworkClient
import repository.SponsorRepository
import top.calmetra.cycapp.R

/**
 * The API server's address (the string resource base_url, or the system property of that name)
 * and the requests that the view models make through [client], as the session's user.
 */
class RequestConfig(private val context: Context, val session: SponsorRepository) {
    val baseUrl: String get() = System.getProperty("base_url") ?: context.getString(R.string.base_url)

    val client by lazy { NetworkClient(baseUrl, { session.token }) }
}
