/*
 * Disposal handle for a danmaku view. When its effect leaves, it reads the controller's danmaku
 * config and hands it to the view model as a DanmakuConfigTask intent. Only then does it release
 * the DanmakuPlayer. It holds the three objects it was built with, so the save and the release
 * happen together in that fixed order.
 */
package top.calmetra.cycapp.ui.player;

import playback.DanmakuConfigTask;
import playback.PlayerController;

import androidx.compose.runtime.DisposableEffectResult;

import com.kuaishou.akdanmaku.DanmakuConfig;
import com.kuaishou.akdanmaku.ui.DanmakuPlayer;

public final class DanmakuViewDisposable implements DisposableEffectResult {
    /**
     * The view-level player that renders danmaku, apart from the PlayerController whose config is
     * saved.
     */
    public final DanmakuPlayer danmakuPlayer;
    public final PlayerController player;
    public final BasePlayerScreenVM viewModel;

    public DanmakuViewDisposable(BasePlayerScreenVM basePlayerScreenVM, PlayerController playerController, DanmakuPlayer danmakuPlayer) {
        this.viewModel = basePlayerScreenVM;
        this.player = playerController;
        this.danmakuPlayer = danmakuPlayer;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public final void dispose() {
        // The config is read before release, so the saved value reflects the player's last
        // settings.
        DanmakuConfig config = this.player.getDanmakuConfig();

        // Saving is launched through the view model rather than the composition, so it does not
        // depend on this effect still being active.
        this.viewModel.intent(true, new DanmakuConfigTask(config, this.viewModel, null));
        // Released last, after its config has been captured.
        this.danmakuPlayer.release();
    }
}
