package top.calmetra.cycapp.ui.player;

import playback.PlayerController;

import androidx.compose.runtime.DisposableEffectResult;

public final class PlayerScreenKt$PlayerScreen$1$invoke$lambda$10$lambda$9$$inlined$onDispose$1 implements DisposableEffectResult {
    public final int listenerId;
    public final PlayerController player;

    public PlayerScreenKt$PlayerScreen$1$invoke$lambda$10$lambda$9$$inlined$onDispose$1(PlayerController playerController, int id) {
        this.player = playerController;
        this.listenerId = id;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public final void dispose() {
        this.player.release(this.listenerId);
    }
}
