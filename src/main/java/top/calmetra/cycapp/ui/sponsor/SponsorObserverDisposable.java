package top.calmetra.cycapp.ui.sponsor;

import androidx.activity.result.b_2;
import androidx.compose.runtime.DisposableEffectResult;
import androidx.lifecycle.Lifecycle;

public final class SponsorObserverDisposable implements DisposableEffectResult {
        public final Lifecycle lifecycle;
        public final b_2 observer;

        public SponsorObserverDisposable(Lifecycle lifecycle, b_2 observer) {
            this.lifecycle = lifecycle;
            this.observer = observer;
        }

        @Override
        public void dispose() {
            // Detaches the observer when the effect leaves composition, so the lifecycle stops
            // notifying it and no longer holds it.
            lifecycle.removeObserver(observer);
        }
    }
