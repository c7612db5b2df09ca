/*
 * Undoes the receiver registration made by the BroadcastReceiver composable. The effect returns
 * this handle, and Compose calls dispose when the effect leaves composition or its keys change,
 * which unregisters the receiver from the context that registered it.
 */
package top.calmetra.cycapp.ui.common;

import android.content.Context;

import androidx.compose.runtime.DisposableEffectResult;

import common.ComposeBroadcastReceiver;

public final class BroadcastReceiverDisposable implements DisposableEffectResult {
    public final Context context;
    public final ComposeBroadcastReceiver receiver;

    public BroadcastReceiverDisposable(Context context, ComposeBroadcastReceiver receiver) {
        this.context = context;
        this.receiver = receiver;
    }

    @Override
    public void dispose() {
        // Needs a matching registerReceiver on this same context; Android throws
        // IllegalArgumentException for a receiver that is not registered.
        this.context.unregisterReceiver(this.receiver);
    }
}
