/*
 * Cleanup result for a Compose disposable effect: it keeps a lifecycle and the observer registered
 * on it, so the pair can be detached when the effect ends.
 */
package top.calmetra.cycapp.ui.sponsor;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

public final class SponsorObserverDisposable implements DisposableEffectResult {
        public final Lifecycle lifecycle;
        public final LifecycleObserver observer;

        public SponsorObserverDisposable(Lifecycle lifecycle, LifecycleObserver observer) {
            this.lifecycle = lifecycle;
            this.observer = observer;
        }

        @Override
        public void dispose() {
            // Removing the observer stops it from getting lifecycle events after the composable
            // has left composition.
            lifecycle.removeObserver(observer);
        }
    }
