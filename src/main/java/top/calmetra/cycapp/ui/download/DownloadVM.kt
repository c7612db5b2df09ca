/*
 * Turns the download store's task collection into UI streams that all derive from one shared list,
 * split into unfinished and completed tasks. Unfinished tasks collapse into one ItemState for the
 * last task. Completed tasks are grouped per video and grouped again whenever the progress table
 * changes, so saved positions stay current. Every flow starts eagerly in viewModelScope, so each
 * field has a value as soon as init finishes.
 */
package top.calmetra.cycapp.ui.download

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import db.LocalProgressCallable
import db.ProgressDao
import downloads.DownloadSideEffect
import downloads.DownloadUiState
import downloads.Downloading
import downloads.Failed
import downloads.Paused
import downloads.Queued
import downloads.SimplifiedList
import downloads.Waiting
import entity.DownloadEntity
import items.DownloadItem
import items.DownloadingState
import items.FailedState
import items.GroupedDownloadItem
import items.ItemState
import items.PausedState
import items.SingleDownloadItem
import items.TaskInfo
import items.WaitingState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import network.NetworkClient
import download.DownloadManager
import downloader.DownloadStore
import top.calmetra.cycapp.BaseVM

class DownloadVM(
    savedStateHandle: SavedStateHandle,
    private val downloadManager: DownloadManager,
    private val networkClient: NetworkClient,
    private val progressDao: ProgressDao,
) : BaseVM<DownloadUiState, DownloadSideEffect>(savedStateHandle) {
    /**
     * Cold mapping of the shared list, so first() on it yields the current unfinished tasks.
     */
    private val downloadingTasks: Flow<List<DownloadEntity>>

    val completedTasks: StateFlow<List<DownloadEntity>>

    val itemsState: StateFlow<ItemState>

    val groupedState: StateFlow<List<DownloadItem>>

    init {
        // The only subscription to the store; every other flow is derived from this StateFlow.
        val tasks = (networkClient.component as DownloadStore).tasks
            .map { it.toList() }
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

        downloadingTasks = tasks.map { list -> list.filterNot { it.completed } }

        completedTasks = tasks
            .map { list -> list.filter { it.completed } }
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

        // Starts as Idle, and is Idle again whenever no unfinished tasks remain.
        itemsState = downloadingTasks
            .map { mapItems(it) }
            .stateIn(viewModelScope, SharingStarted.Eagerly, ItemState.Idle)

        // Emits again whenever the progress table changes
        val query = RoomSQLiteQuery.acquire("SELECT 1 FROM progress WHERE is_local = 1", 0)
        // Its emitted value is never read and acts only as a trigger for changes to the progress
        // table.
        val localProgress = CoroutinesRoom.createFlow(
            progressDao.database,
            false,
            arrayOf("progress"),
            LocalProgressCallable(progressDao, query),
        )

        // Recomputes groups on either a task change or a progress change; the grouping suspends on
        // database lookups.
        groupedState = combine(completedTasks, localProgress) { completed, _ -> groupTasks(completed) }
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    }

    private val cache = LinkedHashMap<Any, Any>()

    override fun createInitialState(): DownloadUiState = DownloadUiState(
        emptyMap(),
        SimplifiedList.Empty,
        false,
        null,
    )

    /**
     * groupBy keeps the order in which each videoId first appears. One task gives a
     * SingleDownloadItem with its playback position; two or more give a GroupedDownloadItem. For
     * example, three episodes of 100, 200 and 300 bytes give size 600 and count 3.
     */
    private suspend fun groupTasks(tasks: List<DownloadEntity>): List<DownloadItem> {
        return tasks
            .groupBy { it.videoId }
            .map { (videoId, tasksInVideo) ->
                val firstTask = tasksInVideo.first()
                if (tasksInVideo.size == 1) {
                    // Looks up the local progress record (flag true); with no record the position
                    // falls back to 0.
                    val progress = progressDao.find(videoId, firstTask.episode, true)
                    SingleDownloadItem(
                        videoId,
                        firstTask.title,
                        firstTask.cover,
                        firstTask.fileSize,
                        firstTask.episodeTitle,
                        firstTask.episode,
                        progress?.position ?: 0L,
                    )
                } else {
                    GroupedDownloadItem(
                        videoId,
                        firstTask.title,
                        firstTask.cover,
                        tasksInVideo.map { it.fileSize }.sum(),
                        tasksInVideo.size,
                    )
                }
            }
    }

    // The status of the last task decides the resulting state
    private suspend fun mapItems(tasks: List<DownloadEntity>): ItemState {
        // Empty task list returns Idle.
        var resultState: ItemState = ItemState.Idle
        tasks.forEach { task ->
            val status = downloadManager.statusFlow(task.id).value
            // Counts every unfinished task across all videos, not only those of this video.
            val episodeCount = downloadingTasks.first().size
            val simplifiedTask = TaskInfo(
                task.videoId,
                task.episode,
                task.id,
                task.cover,
                task.title,
            )

            // A status matching none of these branches leaves the previous result unchanged.
            when (status) {
                is Waiting, is Queued -> {
                    resultState = WaitingState(simplifiedTask, episodeCount)
                }
                is Paused -> {
                    resultState = PausedState(simplifiedTask, episodeCount)
                }
                is Failed -> {
                    resultState = FailedState(simplifiedTask, episodeCount)
                }
                is Downloading -> {
                    // Passes the whole status flow rather than a snapshot, so the UI can follow
                    // live progress.
                    val progress = downloadManager.statusFlow(task.id)
                    resultState = DownloadingState(simplifiedTask, progress, episodeCount)
                }
            }
        }
        return resultState
    }
}
