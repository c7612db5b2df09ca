/*
 * Wraps a lambda as a broadcast receiver so a composable can register it and handle intents.
 */
package common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** A broadcast receiver for a composable: hands each intent it receives to [onReceive]. */
class ComposeBroadcastReceiver(private val onReceive: (Intent) -> Unit) : BroadcastReceiver() {
    /**
     * The context is dropped; only the intent reaches the lambda.
     */
    override fun onReceive(context: Context, intent: Intent) = onReceive(intent)
}
