/*
 * Fetches the discover page address from the server and writes it into the Orbit state, or posts a
 * side effect with the error message. discoverUrl sends an empty NoBody request and unwraps the
 * url field.
 */
package discover

import kotlinx.serialization.Serializable
import network.ApiException
import network.NoBody
import org.orbitmvi.orbit.syntax.Syntax
import request.RequestConfig
import top.calmetra.cycapp.ui.discover.DiscoverVM
import util.SuspendBlock
import java.io.IOException
import kotlin.coroutines.Continuation

/** The server's answer to "discover": the address of the discover page. */
@Serializable
class DiscoverPage(val url: String)

/** Asks the server where the discover page is. */
suspend fun RequestConfig.discoverUrl(): String = client.call<NoBody, DiscoverPage>("discover", NoBody()).url

/** Loads the discover page's address into the state; a failure becomes a side effect with its message. */
class DiscoverInitIntent(private val vm: DiscoverVM, completion: Continuation<*>?) : SuspendBlock<Syntax<DiscoverState, DiscoverSideEffect>>() {
    override suspend fun Syntax<DiscoverState, DiscoverSideEffect>.run() {
        try {
            val url = vm.repository.discoverUrl()
            reduce { state.copy(url = url) }
        } catch (e: ApiException) {
            // An ApiException without a message posts an empty string.
            postSideEffect(DiscoverSideEffect(e.message.orEmpty()))
        } catch (e: IOException) {
            // An IOException without a message shows its toString instead. Exceptions of other
            // types are not caught here.
            postSideEffect(DiscoverSideEffect(e.message ?: e.toString()))
        }
    }
}
