/*
 * Loads the sponsor answer with one server call to sponsor/info, sending a NoBody value.
 */
package source

import network.NetworkClient
import network.NoBody
import sponsor.SponsorAnswer

/** Where the sponsor screen's data come from: the server, asked as the session's user. */
class SponsorSource(private val client: NetworkClient) {
    suspend fun load(): SponsorAnswer = client.call("sponsor/info", NoBody())
}
