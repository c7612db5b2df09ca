package top.calmetra.cycapp.ui.player;

import playback.PlayerController;

import androidx.compose.runtime.DisposableEffectResult;

public final class LocalPlayerListenerDisposable implements DisposableEffectResult {
    public final int listenerId;
    public final PlayerController player;

    public LocalPlayerListenerDisposable(PlayerController playerController, int id) {
        this.player = playerController;
        this.listenerId = id;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public final void dispose() {
        this.player.release(this.listenerId);
    }
}
