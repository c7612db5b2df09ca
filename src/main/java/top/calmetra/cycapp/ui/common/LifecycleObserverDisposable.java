/*
 * Disposal handle for SubscribeLifecycle. It keeps the lifecycle and the LifecycleActionsObserver
 * added to it, and removes that observer when the effect leaves composition or the lifecycle
 * changes.
 */
package top.calmetra.cycapp.ui.common;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.lifecycle.Lifecycle;

public final class LifecycleObserverDisposable implements DisposableEffectResult {
    public final Lifecycle lifecycle;
    public final LifecycleActionsObserver observer;

    public LifecycleObserverDisposable(Lifecycle lifecycle, LifecycleActionsObserver observer) {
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
