/*
 * Orbit task that saves a player screen's danmaku config into the preferences DataStore,
 * converting each config value into the slider scale with the view model's scaleToRange.
 */
package playback

import androidx.datastore.preferences.core.edit
import com.kuaishou.akdanmaku.DanmakuConfig
import kotlinx.coroutines.withContext
import org.orbitmvi.orbit.syntax.Syntax
import top.calmetra.cycapp.ui.player.BasePlayerScreenVM
import top.calmetra.cycapp.ui.player.SettingsDanmakuFontSize
import top.calmetra.cycapp.ui.player.SettingsDanmakuOpacity
import top.calmetra.cycapp.ui.player.SettingsDanmakuSpeed
import util.SuspendBlock
import kotlin.coroutines.Continuation

/** Stores the danmaku [config] a player screen showed, as the slider values buildDanmakuConfig reads back. */
class DanmakuConfigTask(
    private val config: DanmakuConfig,
    private val vm: BasePlayerScreenVM<*, *>,
    completion: Continuation<*>?,
) : SuspendBlock<Syntax<Any, Any>>() {
    override suspend fun Syntax<Any, Any>.run() {
        // The edit runs on the settings store's own dispatcher, whatever context the orbit intent
        // runs on.
        withContext(vm.settingsStore.dispatcher) {
            // DataStore's edit applies all three writes as a single transaction, so a reader never
            // sees only some of them.
            vm.settingsStore.dataStore.edit {
                // Speed and font size are scaled between the same pair of ranges, and opacity
                // between its own pair.
                it[SettingsDanmakuSpeed] = vm.scaleToRange(config.scrollSpeedFactor, vm.playbackSpeedRange, vm.progressRange)
                it[SettingsDanmakuOpacity] = vm.scaleToRange(config.alpha, vm.danmakuOpacityRange, vm.alphaRange)
                it[SettingsDanmakuFontSize] = vm.scaleToRange(config.textSizeScale, vm.playbackSpeedRange, vm.progressRange)
            }
        }
    }
}
