package top.calmetra.cycapp.ui.player;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;

public final class PlayerViewKt$PlayerView$lambda$16$lambda$13$lambda$12$$inlined$onDispose$1 implements DisposableEffectResult {
    public final PlayerView playerView;
    /**
     * Captured when the effect was created, not read at disposal.
     */
    public final boolean playWhenReady;

    public PlayerViewKt$PlayerView$lambda$16$lambda$13$lambda$12$$inlined$onDispose$1(PlayerView playerView, boolean z) {
        this.playerView = playerView;
        this.playWhenReady = z;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public final void dispose() {
        Player player = this.playerView.getPlayer();
        // The view may have no player attached by disposal time, and then nothing is written.
        if (player != null) {
            // Writes back the captured value, so the player resumes or stays paused as it was when
            // the effect started.
            player.setPlayWhenReady(this.playWhenReady);
        }
    }
}
