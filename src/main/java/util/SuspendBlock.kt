/*
 * Lets a subclass supply a suspend body that runs as the receiver-taking suspend function type its
 * callers expect.
 */
package util

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * A suspend block with a receiver, written as a class so that Java code can create it with
 * `new Task(owner, null)` and hand it to launch or orbit's intent.
 */
abstract class SuspendBlock<R> : (R, Continuation<Unit>) -> Any? {
    abstract suspend fun R.run()

    /**
     * Starts the body on the caller's continuation and returns its result at once, or the
     * suspended marker while completion waits.
     */
    override fun invoke(receiver: R, completion: Continuation<Unit>): Any? =
        (suspend { receiver.run() }).startCoroutineUninterceptedOrReturn(completion)
}
