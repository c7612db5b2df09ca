/*
 * Disposal handle that unregisters a picture-in-picture listener from the activity it was added
 * to, keeping both objects for the removal.
 */
package top.calmetra.cycapp.ui.player;

import playback.PipModeListener;

import androidx.activity.ComponentActivity;
import androidx.compose.runtime.DisposableEffectResult;

public final class PipModeListenerDisposable implements DisposableEffectResult {
    /**
     * Held so removal reaches the activity the listener was registered with, even if the
     * composition later holds another activity.
     */
    public final ComponentActivity activity;
    public final PipModeListener listener;

    public PipModeListenerDisposable(ComponentActivity componentActivity, PipModeListener pipModeListener) {
        this.activity = componentActivity;
        this.listener = pipModeListener;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public final void dispose() {
        // Listener removal matches by instance, so this must be the same object that was added.
        // Otherwise the activity keeps calling it after disposal.
        this.activity.removeOnPictureInPictureModeChangedListener(this.listener);
    }
}
