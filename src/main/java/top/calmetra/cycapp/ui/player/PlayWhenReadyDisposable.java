/*
 * Disposal handle that writes a stored playWhenReady flag back when the effect leaves. The flag
 * goes to whatever player the PlayerView holds at that moment, which need not be the player it
 * held when the handle was made.
 */
package top.calmetra.cycapp.ui.player;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;

public final class PlayWhenReadyDisposable implements DisposableEffectResult {
    public final PlayerView playerView;
    /**
     * Captured when the effect was created, not read at disposal.
     */
    public final boolean playWhenReady;

    public PlayWhenReadyDisposable(PlayerView playerView, boolean playWhenReady) {
        this.playerView = playerView;
        this.playWhenReady = playWhenReady;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public final void dispose() {
        // Read at disposal, so a player swapped into the view in the meantime is the one changed.
        Player player = this.playerView.getPlayer();
        // The view may have no player attached by disposal time, and then nothing is written.
        if (player != null) {
            // Writes back the captured value, so the player resumes or stays paused as it was when
            // the effect started.
            player.setPlayWhenReady(this.playWhenReady);
        }
    }
}
