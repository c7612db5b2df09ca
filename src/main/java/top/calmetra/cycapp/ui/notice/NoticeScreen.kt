/*
 * Fetches notices through a NetworkClient extension and shows the ones held in a view model's
 * state as a scrolling column. The extension calls the notice/list endpoint with an empty NoBody
 * and returns the reply's list field. The screen redraws whenever the view model's state flow
 * emits.
 */
package top.calmetra.cycapp.ui.notice

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import network.NetworkClient
import network.NoBody
import notice.Notice
import notice.NoticeList

/** The notices, newest first. */
suspend fun NetworkClient.getNoticeList(): List<Notice> = call<NoBody, NoticeList>("notice/list", NoBody()).list

/** Notices: each one's title, date and text. */
@Composable
fun NoticeScreen(vm: NoticeVM = viewModel()) {
    val state by vm.container.stateFlow.collectAsState()
    Column(Modifier.padding(16.dp).verticalScroll(rememberScrollState())) {
        Text("Notices")
        // The whole list is built at once inside verticalScroll, not lazily, so every notice is
        // composed even when it is off screen.
        state.list.forEach { notice ->
            Column(Modifier.padding(vertical = 8.dp)) {
                Text(notice.title)
                Text(notice.date)
                Text(notice.content)
            }
        }
    }
}
