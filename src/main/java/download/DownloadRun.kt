/*
 * Builds the running downloads list from two sources: the stored tasks, filtered and sorted by the
 * flow wrappers, and each task's live status from the downloader. TaskStatusFlow pairs them and
 * reuses status flows cached in the view model. The watch intent folds each combined list into the
 * Orbit state, and the start intent resumes Aria's unfinished tasks and sets the started flag held
 * in the state.
 */
package download

import downloads.Downloading
import downloads.TaskStatus
import entity.DownloadEntity
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import org.orbitmvi.orbit.syntax.Syntax
import top.calmetra.cycapp.ui.download.DownloadRunVM
import util.SuspendBlock
import kotlin.coroutines.Continuation

/** One unfinished task and what it is doing now. */
data class TaskRun(val task: DownloadEntity, val status: TaskStatus)

/**
 * The running list's state: [started] once the unfinished tasks were asked to resume, how many of
 * them wait or download ([running], -1 until known), whether none is left ([empty]), each task with
 * its status, and the one that downloads now.
 */
data class DownloadRunState(
    val started: MutableStateFlow<Boolean>,
    val running: Int,
    val empty: Boolean,
    val tasks: List<TaskRun>,
    val current: TaskRun?,
)

/** What the running list is told once; the view model posts none. */
sealed interface DownloadRunSideEffect

/** The stored tasks of [tasks] (by id) that are not in [leftOut] (the finished state), in their order. */
class TaskFlowTransform(tasks: Flow<Map<Long, DownloadEntity>>, leftOut: Int) :
    Flow<List<DownloadEntity>> by tasks.map({ map -> map.values.filter { it.state != leftOut } })

/** [tasks] as a list, by video and then episode. */
class TaskListFlow(tasks: Flow<List<@JvmWildcard DownloadEntity>>) :
    Flow<List<DownloadEntity>> by tasks.map({ list -> list.sortedWith(compareBy({ it.videoId }, { it.episode })) })

/**
 * Each task of [tasks] with its status as the downloader reports it; the status flows are kept in
 * the view model's [DownloadRunVM.tasks] by id.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class TaskStatusFlow(tasks: StateFlow<List<DownloadEntity>>, vm: DownloadRunVM) :
    Flow<List<TaskRun>> by tasks.flatMapLatest({ list ->
        @Suppress("UNCHECKED_CAST")
        val flows = vm.tasks as MutableMap<Long, StateFlow<TaskStatus>>
        // combine over no flows would emit nothing, so an empty list maps to one empty list
        // instead. flatMapLatest drops the old combination whenever the task list changes, and
        // getOrPut keeps each task's status flow.
        if (list.isEmpty()) flowOf(emptyList()) else combine(list.map { task ->
            flows.getOrPut(task.id) { vm.downloader.statusFlow(task.id) }.map { TaskRun(task, it) }
        }) { it.toList() }
    })

/** Resumes every unfinished download (a failed one starts again), then marks the list started. */
class DownloadRunStartIntent(private val vm: DownloadRunVM, completion: Continuation<*>?) :
    SuspendBlock<Syntax<DownloadRunState, DownloadRunSideEffect>>() {
    override suspend fun Syntax<DownloadRunState, DownloadRunSideEffect>.run() {
        // Runs on the main dispatcher, and the intent waits for it to return before marking the
        // list started.
        withContext(Dispatchers.Main) { vm.downloader.resumeAllTask() }
        // started is a MutableStateFlow inside the state, so it is set directly without reduce,
        // and the state object is not replaced.
        state.started.value = true
    }
}

/** Keeps the state on the unfinished tasks and their statuses as they change. */
class DownloadRunWatchIntent(private val vm: DownloadRunVM, completion: Continuation<*>?) :
    SuspendBlock<Syntax<DownloadRunState, DownloadRunSideEffect>>() {
    /**
     * Collects for as long as the intent runs. Every emitted list replaces running, empty, tasks
     * and current together.
     */
    override suspend fun Syntax<DownloadRunState, DownloadRunSideEffect>.run() {
        @Suppress("UNCHECKED_CAST")
        (vm.statusFlow as StateFlow<List<TaskRun>>).collect { list ->
            reduce {
                // current is the first downloading task in list order, so with two downloading the
                // earlier one wins; it is null when none downloads.
                state.copy(
                    running = list.count { it.status.running },
                    empty = list.isEmpty(),
                    tasks = list,
                    current = list.firstOrNull { it.status is Downloading },
                )
            }
        }
    }
}
