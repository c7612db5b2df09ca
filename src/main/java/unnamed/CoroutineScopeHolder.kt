/*
 * Declares one read-only coroutine context that each implementing class must expose.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

interface CoroutineScopeHolder {
    val coroutineContext: CoroutineContext
}
