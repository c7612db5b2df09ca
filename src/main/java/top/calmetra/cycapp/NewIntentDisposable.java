/*
 * A Compose DisposableEffect result that removes a new-intent listener from its activity when the
 * effect leaves composition or restarts. The caller must pass the same listener instance it
 * registered.
 */
package top.calmetra.cycapp;

import navigation.NewIntentListener;

import androidx.activity.ComponentActivity;
import androidx.compose.runtime.DisposableEffectResult;

public final class NewIntentDisposable implements DisposableEffectResult {
    public final ComponentActivity activity;
    public final NewIntentListener listener;

    public NewIntentDisposable(ComponentActivity activity, NewIntentListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void dispose() {
        NewIntentListener listener = this.listener;
        activity.removeOnNewIntentListener(listener);
    }
}
