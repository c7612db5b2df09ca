/*
 * Orbit effect for the settings screen: collects the download folder from the data repository and
 * writes each value into SettingState.folder.
 */
package g3

import org.orbitmvi.orbit.syntax.Syntax
import top.calmetra.cycapp.ui.setting.SettingVM
import util.SuspendBlock
import kotlin.coroutines.Continuation

/** Shows the stored download folder, each time it changes. */
class ObserveSettingsEffect(private val vm: SettingVM, completion: Continuation<*>?) : SuspendBlock<Syntax<SettingState, SettingIntent>>() {
    override suspend fun Syntax<SettingState, SettingIntent>.run() {
        vm.dataRepository.folder().collect { folder -> reduce { state.copy(folder = folder) } }
    }
}
