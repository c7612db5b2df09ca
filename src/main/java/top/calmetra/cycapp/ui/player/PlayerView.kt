/*
 * Composables for the player's picture and its panels. PlayerView hosts one media3 PlayerView per
 * controller and polls the controller's player, reporting position and progress to the view model.
 * DanmakuView polls the view model's danmakuPlayer for what to draw and keeps that player's config
 * equal to the controller's. The panels are driven by a MutableState<Boolean> that the caller
 * owns, and they return early while it is false, so their effects leave composition and their
 * disposables run each time a panel closes.
 */
package top.calmetra.cycapp.ui.player

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.kuaishou.akdanmaku.data.DanmakuItemData
import kotlinx.coroutines.delay
import playback.PlayerController

/**
 * The video (media3's PlayerView on the screen's [controller]) with the danmaku over it. While it
 * shows, it tells the view model the position twice a second and, while playing, the progress
 * every five seconds.
 */
@Composable
fun PlayerView(vm: BasePlayerScreenVM<*, *>, controller: PlayerController, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // Keyed on controller, so the same Android view survives recomposition and is rebuilt only for
    // a new controller.
    val playerView = remember(controller) { androidx.media3.ui.PlayerView(context).apply { player = controller.player } }
    Box(modifier.fillMaxWidth().aspectRatio(16f / 9f).background(Color.Black)) {
        AndroidView({ playerView }, Modifier.fillMaxSize())
        // The overlay is composed, and its polling runs, only while the view model says danmaku
        // should show.
        if (vm.shouldShowDanmaku()) DanmakuView(vm, controller)
    }
    DisposableEffect(playerView) {
        // playWhenReady is read once, when the effect starts, and kept by the disposable.
        PlayWhenReadyDisposable(playerView, controller.player.playWhenReady)
    }
    LaunchedEffect(controller) {
        var ticks = 0
        while (true) {
            delay(500)
            val player = controller.player
            vm.onPositionChanged(player.currentPosition)
            // ++ticks runs only while playing, so paused time is not counted: ten playing ticks of
            // 500 ms give one progress report per 5 seconds of playback.
            if (player.isPlaying && ++ticks % 10 == 0) vm.onProgressChanged(player.currentPosition, player.duration)
        }
    }
}

/** The danmaku that show now on the view model's danmaku player, in the controller's config. */
@Composable
fun DanmakuView(vm: BasePlayerScreenVM<*, *>, controller: PlayerController) {
    val danmakuPlayer = vm.danmakuPlayer
    // Keyed on the danmaku player, so a new player starts with an empty list.
    var shown by remember(danmakuPlayer) { mutableStateOf(emptyList<DanmakuItemData>()) }
    LaunchedEffect(danmakuPlayer) {
        while (true) {
            // Compared on each pass, so a config changed on the controller reaches the danmaku
            // player within about 100 ms.
            if (danmakuPlayer.config != controller.danmakuConfig) danmakuPlayer.updateConfig(controller.danmakuConfig)
            shown = danmakuPlayer.visible()
            delay(100)
        }
    }
    DisposableEffect(danmakuPlayer) {
        DanmakuViewDisposable(vm, controller, danmakuPlayer)
    }
    Column(Modifier.padding(8.dp)) {
        // Alpha is clamped to 0..1 before it is applied to each item's color.
        shown.forEach { Text(it.content, color = Color(it.textColor).copy(alpha = danmakuPlayer.config.alpha.coerceIn(0f, 1f))) }
    }
}

/** A panel over the player's controls while [visible]; leaving the screen closes it. */
@Composable
fun BasePlayerDialog(visible: MutableState<Boolean>, title: String, content: @Composable () -> Unit) {
    // Returning here takes the effect below out of composition, which runs its disposable when the
    // panel closes.
    if (!visible.value) return
    DisposableEffect(visible) {
        BasePlayerDialogDisposable(visible)
    }
    Column(Modifier.fillMaxWidth().padding(8.dp)) {
        Text(title)
        content()
        TextButton({ visible.value = false }) { Text("Close") }
    }
}

/** The panel to write and send a danmaku; sending closes it. */
@Composable
fun PlayerSendDanmakuDialog(visible: MutableState<Boolean>, onSend: (String) -> Unit) {
    if (!visible.value) return
    // Remembered after the early return, so the text is dropped when the panel closes and a
    // reopened panel starts empty.
    var text by remember { mutableStateOf("") }
    DisposableEffect(visible) {
        SendDanmakuDialogDisposable(visible)
    }
    Row(Modifier.fillMaxWidth().padding(8.dp)) {
        BasicTextField(text, { text = it }, Modifier.weight(1f).background(Color(0x11000000)).padding(8.dp))
        TextButton({
            // The text is passed as typed: untrimmed and possibly blank.
            onSend(text)
            visible.value = false
        }) { Text("Send") }
    }
}
