/*
 * Connects the favourites screen to CollectVM. The composable starts load once per view model,
 * keeps one cached page flow and passes choose to the list, so a pick is stored and then shown.
 */
package top.calmetra.cycapp.ui.collect

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.cachedIn
import kotlinx.coroutines.CancellationException
import top.calmetra.cycapp.ui.common.LibraryList
import ui.Navigator

/** Reads the stored choice and the signed-in user's folders (none when they can't be had: the list shows why). */
fun CollectVM.load() = intent {
    // The stored choice is applied before the folder request, so it shows even when the folders
    // fail to load.
    val (typeId, folder) = repository.choice()
    reduce { state.copy(typeId = typeId, folder = folder) }
    val folders = try {
        repository.folders()
    } catch (e: CancellationException) {
        // Cancellation is rethrown, so a cancelled intent stops instead of showing no folders.
        throw e
    } catch (e: Exception) {
        emptyList()
    }
    reduce { state.copy(folders = folders) }
}

/** Stores [typeId] and [folder] as the choice the favourites show. */
fun CollectVM.choose(typeId: Int, folder: String) = intent {
    // The choice is stored first, then shown; a failed write leaves the state unchanged.
    repository.choose(typeId, folder)
    reduce { state.copy(typeId = typeId, folder = folder) }
}

/** The signed-in user's favourites, of the chosen type and folder; a video opens the player. */
@Composable
fun Collect(navigator: Navigator, vm: CollectVM = viewModel()) {
    val state by vm.container.stateFlow.collectAsState()
    // remember(vm) keeps one flow per view model, and cachedIn keeps the loaded pages for the view
    // model's life.
    val pages = remember(vm) { vm.repository.pages().cachedIn(vm.viewModelScope) }
    LaunchedEffect(vm) { vm.load() }
    LibraryList("Favourites", pages, state.folders, state.typeId, state.folder, vm::choose, { navigator.open("player", "id" to it.id) })
}
