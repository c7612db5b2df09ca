package top.calmetra.cycapp.ui.player;

import playback.PlayerController;

import androidx.compose.runtime.DisposableEffectResult;

public final class LocalPlayerScreenKt$LocalPlayerScreen$1$2$invoke$lambda$5$lambda$4$$inlined$onDispose$1 implements DisposableEffectResult {
    public final int listenerId;
    public final PlayerController player;

    public LocalPlayerScreenKt$LocalPlayerScreen$1$2$invoke$lambda$5$lambda$4$$inlined$onDispose$1(PlayerController playerController, int id) {
        this.player = playerController;
        this.listenerId = id;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public final void dispose() {
        this.player.release(this.listenerId);
    }
}
