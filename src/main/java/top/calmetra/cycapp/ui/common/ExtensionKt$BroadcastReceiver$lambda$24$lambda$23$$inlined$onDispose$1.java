package top.calmetra.cycapp.ui.common;

import android.content.Context;

import androidx.compose.runtime.DisposableEffectResult;

import common.ComposeBroadcastReceiver;

public final class ExtensionKt$BroadcastReceiver$lambda$24$lambda$23$$inlined$onDispose$1 implements DisposableEffectResult {
    public final Context context;
    public final ComposeBroadcastReceiver receiver;

    public ExtensionKt$BroadcastReceiver$lambda$24$lambda$23$$inlined$onDispose$1(Context context, ComposeBroadcastReceiver receiver) {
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
