package top.calmetra.cycapp.ui.player;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;

public final class PlayerViewKt$PlayerSendDanmakuDialog$3$3$invoke$lambda$16$lambda$15$$inlined$onDispose$1 implements DisposableEffectResult {
    public final MutableState visibleState;

    public PlayerViewKt$PlayerSendDanmakuDialog$3$3$invoke$lambda$16$lambda$15$$inlined$onDispose$1(MutableState mutableState) {
        this.visibleState = mutableState;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public final void dispose() {
        // Clears visibility on disposal so the send dialog does not stay marked as shown after it
        // leaves composition.
        this.visibleState.setValue(Boolean.FALSE);
    }
}
