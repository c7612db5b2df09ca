/*
 * Loads the notice list into state: each handled intent empties the list, waits 400 ms, then
 * fetches notices from the network client and stores them.
 */
package top.calmetra.cycapp.ui.notice

import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.delay
import network.NetworkClient
import notice.NoticeState
import org.orbitmvi.orbit.syntax.Syntax
import status.InitialStatus
import top.calmetra.cycapp.BaseVM

class NoticeVM(
    savedStateHandle: SavedStateHandle,
    val repository: NetworkClient,
) : BaseVM<NoticeState, Unit>(savedStateHandle) {

    override fun createInitialState(): NoticeState {
        return NoticeState(emptyList(), InitialStatus)
    }

    override suspend fun handleIntent(syntax: Syntax<NoticeState, Unit>) {
        // The list is cleared before the pause, so state holds no notices for at least 400 ms.
        syntax.reduce { state.copy(list = emptyList()) }
        delay(400)
        intent {
            val notices = repository.getNoticeList()
            reduce { state.copy(list = notices) }
        }
    }
}
