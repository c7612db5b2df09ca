/*
 * Turns a dispatched intent into the view model's side effect, posted unchanged, so the screen
 * collecting side effects receives it.
 */
package app

import org.orbitmvi.orbit.syntax.Syntax
import util.SuspendBlock
import kotlin.coroutines.Continuation

/** Posts a dispatched intent as the view model's side effect, for its screen to act on. */
class DispatchIntentBlock<S : Any, E : Any>(private val intent: Any, completion: Continuation<*>?) : SuspendBlock<Syntax<S, E>>() {
    /**
     * Erasure leaves the cast unchecked at this point; the intent is posted as is.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun Syntax<S, E>.run() = postSideEffect(intent as E)
}
