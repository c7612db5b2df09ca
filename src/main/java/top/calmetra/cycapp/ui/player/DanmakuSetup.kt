/*
 * Holds the stored danmaku preference keys and converts the player's danmaku alpha to and from the
 * view model's slider units. changeOpacity reads the current alpha as a slider value and adds the
 * step. It then clamps the result to alphaRange, converts it back with rangeToValue and writes a
 * copied config to the controller. Last, it saves that same config through the view model.
 */
package top.calmetra.cycapp.ui.player

import androidx.datastore.preferences.core.intPreferencesKey
import com.kuaishou.akdanmaku.DanmakuConfig
import playback.PlayerController

/** The danmaku settings as stored, ints in the view model's slider ranges (see buildDanmakuConfig). */
val SettingsDanmakuSpeed = intPreferencesKey("danmaku_speed")
val SettingsDanmakuOpacity = intPreferencesKey("danmaku_opacity")
val SettingsDanmakuFontSize = intPreferencesKey("danmaku_font_size")

/** Why the player shows no video: the detail, the episode list, an address or the route's episodes failed. */
enum class PlayerError { LOAD_INFO, NO_EPISODE, PARSE_URL, UPDATE_URL }

/**
 * The player's danmaku settings control: changes the opacity of the danmaku the screen's
 * [PlayerController] shows, in steps of the view model's opacity slider (0..200, 100 = opaque).
 * The config is saved when the danmaku view leaves.
 */
class DanmakuSetup(private val vm: BasePlayerScreenVM<*, *>) {
    /** The opacity as the slider shows it. */
    fun opacity(config: DanmakuConfig): Int = vm.scaleToRange(config.alpha, vm.danmakuOpacityRange, vm.alphaRange)

    /** Moves the opacity by [step] slider units within its range and shows the danmaku so. */
    fun changeOpacity(controller: PlayerController, step: Int) {
        // On the 0..200 slider, 190 plus a step of 20 gives 210, which clamps to 200; 10 minus 20
        // clamps to 0.
        val value = (opacity(controller.danmakuConfig) + step).coerceIn(vm.alphaRange)
        val config = controller.danmakuConfig.copy(
            alpha = BasePlayerScreenVM.rangeToValue(value, vm.alphaRange, vm.danmakuOpacityRange),
        )
        controller.danmakuConfig = config
        // The controller gets the config before the save is launched, so showing it does not wait
        // on storage.
        vm.launchInViewModel { it.updateConfig(config) }
    }
}
