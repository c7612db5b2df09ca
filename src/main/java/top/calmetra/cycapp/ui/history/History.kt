/*
 * History screen on HistoryVM. load reads the stored type and folder and fetches the history
 * folders, and choose stores a new pair. History passes the state and the view model's paging flow
 * to LibraryList, which refreshes the pages when the pair changes. A failure to load folders
 * reaches the screen as a side-effect message with an OK button.
 */
package top.calmetra.cycapp.ui.history

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.PagingData
import history.HistorySideEffect
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import top.calmetra.cycapp.ui.common.LibraryList
import ui.Navigator
import video.folders

/** Reads the signed-in user's history folders and the stored choice; a refusal becomes a side effect with its message. */
fun HistoryVM.load() = intent {
    // first takes the current stored value once. The stored choice goes into the state before the
    // network call, so it shows even if fetching folders fails.
    val typeId = dataRepository.typeId().first()
    val folder = dataRepository.folder().first()
    reduce { state.copy(typeId = typeId, folder = folder) }
    try {
        val folders = requestConfig.client.folders("history")
        reduce { state.copy(folders = folders) }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // An exception with no message posts its toString instead.
        postSideEffect(HistorySideEffect(e.message ?: e.toString()))
    }
}

/** Stores [typeId] and [folder] as the choice the history shows. */
fun HistoryVM.choose(typeId: Int, folder: String) = intent {
    // Both values are stored before the state changes, so the stored choice matches what the list
    // shows next.
    dataRepository.setTypeId(typeId)
    dataRepository.setFolder(folder)
    reduce { state.copy(typeId = typeId, folder = folder) }
}

/** The signed-in user's history, of the chosen type and folder; a video opens the player. */
@Composable
fun History(navigator: Navigator, vm: HistoryVM = viewModel()) {
    val state by vm.container.stateFlow.collectAsState()
    var message by remember { mutableStateOf<String?>(null) }
    // load is called first, and then this coroutine collects side effects until the screen leaves.
    LaunchedEffect(vm) {
        vm.load()
        vm.container.sideEffectFlow.collect { message = it.message }
    }
    @Suppress("UNCHECKED_CAST")
    val pages = vm.pagingData as Flow<PagingData<Any>>
    LibraryList("History", pages, state.folders, state.typeId, state.folder, vm::choose, { navigator.open("player", "id" to it.id) }) {
        message?.let {
            Text(it)
            TextButton({ message = null }) { Text("OK") }
        }
    }
}
