package top.calmetra.cycapp.ui.common;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.lifecycle.Lifecycle;

public final class ExtensionKt$SubscribeLifecycle$lambda$19$lambda$18$$inlined$onDispose$1 implements DisposableEffectResult {
    public final Lifecycle lifecycle;
    public final ExtensionKt$SubscribeLifecycle$7$1$observer$1 observer;

    public ExtensionKt$SubscribeLifecycle$lambda$19$lambda$18$$inlined$onDispose$1(Lifecycle lifecycle, ExtensionKt$SubscribeLifecycle$7$1$observer$1 observer) {
        this.lifecycle = lifecycle;
        this.observer = observer;
    }

    @Override
    public void dispose() {
        // Must be the same observer instance that was added. Once it is removed, no further
        // actions run after the effect is disposed.
        this.lifecycle.removeObserver(this.observer);
    }
}
