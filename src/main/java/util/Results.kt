/*
 * Turns a flow's first value into a Result, catching every failure except cancellation;
 * firstResult is another name for the same call.
 */
package util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlin.coroutines.cancellation.CancellationException

/** The flow's first value, or its failure as a failed result (cancellation still cancels). */
suspend fun <T> Flow<T>.awaitResult(): Result<T> = try {
    Result.success(first())
} catch (error: CancellationException) {
    throw error
} catch (error: Throwable) {
    Result.failure(error)
}

/** The first value, as a result: a failure when the flow throws or ends empty. */
suspend fun <T> Flow<T>.firstResult(): Result<T> = awaitResult()
