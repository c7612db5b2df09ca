/*
 * Compose helpers that tie platform registrations to the composition. Each DisposableEffect
 * registers something when it starts and returns a handle object from this package whose dispose
 * undoes it when the composable leaves or the effect's keys change. Broadcast receivers, the
 * keep-screen-on window flag and lifecycle observers all follow this pattern. showFlag wraps a
 * nullable state as a Boolean.
 */
package top.calmetra.cycapp.ui.common

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.LocalLifecycleOwner
import common.ComposeBroadcastReceiver

/** A flag over a nullable state: shown while it holds a value; setting it false clears the value. */
@Suppress("UNCHECKED_CAST")
fun <T> MutableState<T?>.showFlag(): MutableState<Boolean> = ShowFlagState(this) as MutableState<Boolean>

/** Receives the broadcasts that [filter] matches while this is in the composition. */
@Composable
fun BroadcastReceiver(filter: IntentFilter, onReceive: (Intent) -> Unit) {
    val context = LocalContext.current
    // rememberUpdatedState lets the registered receiver call the latest onReceive without
    // registering again when only the lambda changes. The effect restarts only for a new context
    // or filter.
    val current by rememberUpdatedState(onReceive)
    DisposableEffect(context, filter) {
        val receiver = ComposeBroadcastReceiver { current(it) }
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. The handle returned
        // next unregisters the receiver from this same context.
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        BroadcastReceiverDisposable(context, receiver)
    }
}

/** Keeps the screen on while this is in the composition. */
@Composable
fun KeepScreenOn() {
    // The cast needs the composable to run under an Activity context, and any other context type
    // throws ClassCastException.
    val window = (LocalContext.current as Activity).window
    DisposableEffect(window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        KeepScreenOnDisposable(window)
    }
}

/** Runs the given actions on the lifecycle events of the screen's owner while this is in the composition. */
@Composable
fun SubscribeLifecycle(
    onCreate: () -> Unit = {},
    onStart: () -> Unit = {},
    onResume: () -> Unit = {},
    onPause: () -> Unit = {},
    onStop: () -> Unit = {},
    onDestroy: () -> Unit = {},
) {
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    DisposableEffect(lifecycle) {
        // The actions are captured when the effect starts. Unlike BroadcastReceiver, they are not
        // held through rememberUpdatedState, so new lambdas take effect only when the lifecycle
        // changes.
        val observer = LifecycleActionsObserver(onCreate, onStart, onResume, onPause, onStop, onDestroy)
        // addObserver delivers the events up to the lifecycle's current state at once, so
        // onCreate, onStart and onResume can run during registration if the owner is already
        // resumed.
        lifecycle.addObserver(observer)
        LifecycleObserverDisposable(lifecycle, observer)
    }
}
