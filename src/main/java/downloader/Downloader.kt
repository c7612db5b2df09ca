/*
 * Bridges Aria's listener callbacks to per-task StateFlows. Every callback maps to a TaskStatus
 * and goes through set, which updates the task's flow, recounts running tasks and forwards changes
 * worth storing to onChange. Flows are created on demand, either by create or on first lookup from
 * Aria's saved entity, and are kept in a ConcurrentHashMap.
 */
package downloader

import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.common.HttpOption
import com.arialyy.aria.core.download.DownloadEntity
import com.arialyy.aria.core.download.DownloadTaskListener
import com.arialyy.aria.core.inf.IEntity
import com.arialyy.aria.core.processor.IHttpFileLenAdapter
import com.arialyy.aria.core.task.DownloadTask
import downloads.Completed
import downloads.Downloading
import downloads.Failed
import downloads.Paused
import downloads.Queued
import downloads.TaskStatus
import downloads.Waiting
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Runs the downloads with Aria (its tasks, threads and records) and keeps each task's status as a
 * flow. Aria reports to this listener on the main thread; [onChange] hears each report that
 * changes what is stored (the state and the file's size), in order.
 */
class Downloader : DownloadTaskListener {
    /**
     * One flow per task id for the life of this object, except cancelled tasks, which are removed.
     */
    private val statuses = ConcurrentHashMap<Long, MutableStateFlow<TaskStatus>>()
    /**
     * Recomputed from all flows after every change rather than incremented, so it always matches
     * the flows.
     */
    private val running = MutableStateFlow(0)

    /** How many tasks wait or download. */
    val runningCount: StateFlow<Int> = running.asStateFlow()

    /**
     * Starts as a no-op until DownloadManager replaces it, and reports made before then are not
     * forwarded.
     */
    var onChange: (id: Long, status: TaskStatus, fileSize: Long) -> Unit = { _, _, _ -> }

    init {
        // Registering in init makes this object the listener for its Aria download tasks.
        Aria.download(this).register()
    }

    /** A task's status; one not seen since the start is read from Aria's record. */
    fun statusFlow(id: Long): StateFlow<TaskStatus> = flow(id)

    /**
     * getOrPut on a ConcurrentHashMap keeps a single flow per id even when two threads ask at
     * once. A missing or unlisted entity maps to Failed.
     */
    private fun flow(id: Long) = statuses.getOrPut(id) { MutableStateFlow(statusOf(Aria.download(this).getDownloadEntity(id))) }

    /** Starts a task that downloads [url] into [filePath]; returns its id (-1 if Aria refuses it). */
    fun create(url: String, filePath: String): Long {
        val id = Aria.download(this).load(url)
            .setFilePath(filePath)
            .option(httpOption())
            .ignoreFilePathOccupy()
            .ignoreCheckPermissions()
            // Stored as cancelled, not waiting, until its start command has made the task: Aria's own
            // resume of waiting records, run as another task starts, would otherwise make it from the
            // record, without the options above. The start command starts it as a waiting one.
            .apply { entity.state = IEntity.STATE_CANCEL }
            .create()
        // Waiting until Aria reports; a report that came first is not overwritten.
        if (id >= 0 && statuses.putIfAbsent(id, MutableStateFlow(Waiting)) == null) count()
        // A fresh id gets a Waiting flow before it is returned, so runningCount rises at once and
        // the service starts before Aria's first report.
        return id
    }

    /** Resumes every unfinished task, each with the options that Aria does not keep. */
    fun resumeAllTask() {
        // orEmpty handles Aria returning null when no task is unfinished.
        for (entity in Aria.download(this).allNotCompleteTask.orEmpty()) {
            // Loading by id reuses the stored record, so the URL and path come from it.
            Aria.download(this).load(entity.id).option(httpOption()).ignoreCheckPermissions().resume()
        }
    }

    /**
     * Builds a new adapter on each call; the adapter holds no state.
     */
    private fun httpOption() = HttpOption().setFileLenAdapter(HeaderFileLength())

    private fun count() {
        // Counts Waiting, Queued and Downloading flows, the statuses whose state is WAITING or
        // RUNNING.
        running.value = statuses.values.count { it.value.running }
    }

    /** Each report but a running one's progress is passed on to be stored. */
    private fun set(id: Long, status: TaskStatus, fileSize: Long) {
        // flow() builds the status from Aria's record when the task has none yet, such as a task
        // resumed after a restart.
        val flow = flow(id)
        val before = flow.value
        flow.value = status
        count()
        // Progress ticks only update the flow, because Downloading after Downloading is not
        // forwarded. The store thus sees Waiting, the first Downloading, and then Paused, Failed
        // or Completed.
        if (status !is Downloading || before !is Downloading) onChange(id, status, fileSize)
    }

    private fun set(task: DownloadTask, status: TaskStatus) = set(task.entity.id, status, task.entity.fileSize)

    private fun downloading(task: DownloadTask) =
        set(task, Downloading(task.entity.currentProgress, task.entity.fileSize, task.entity.speed))

    /**
     * Aria's wait callback means queued behind other tasks; both it and the pre callbacks count as
     * running.
     */
    override fun onWait(task: DownloadTask) = set(task, Queued)

    override fun onPre(task: DownloadTask) = set(task, Waiting)

    override fun onTaskPre(task: DownloadTask) = set(task, Waiting)

    /**
     * Resume, start and running reports all carry the entity's progress, size and speed.
     */
    override fun onTaskResume(task: DownloadTask) = downloading(task)

    override fun onTaskStart(task: DownloadTask) = downloading(task)

    override fun onTaskRunning(task: DownloadTask) = downloading(task)

    override fun onTaskStop(task: DownloadTask) = set(task, Paused)

    override fun onTaskCancel(task: DownloadTask) {
        // A cancelled task is gone, with its file.
        statuses.remove(task.entity.id)
        // The count leaves the task out once it is removed. onChange is not called, so the stored
        // row keeps its last state.
        count()
    }

    override fun onTaskFail(task: DownloadTask?, e: Exception?) {
        // A null task has no id to record, so that failure is not reported.
        if (task != null) set(task, Failed)
    }

    override fun onTaskComplete(task: DownloadTask) = set(task, Completed)

    /**
     * Left empty, so no status changes when the server cannot resume from a byte offset.
     */
    override fun onNoSupportBreakPoint(task: DownloadTask) {
    }

    private companion object {
        /**
         * Maps Aria's stored state. A null entity, or any state not listed, becomes Failed.
         */
        fun statusOf(entity: DownloadEntity?): TaskStatus = when (entity?.state) {
            IEntity.STATE_COMPLETE -> Completed
            IEntity.STATE_STOP -> Paused
            IEntity.STATE_WAIT -> Queued
            IEntity.STATE_PRE, IEntity.STATE_POST_PRE -> Waiting
            // entity is non-null in this branch, since its state matched.
            IEntity.STATE_RUNNING -> Downloading(entity.currentProgress, entity.fileSize, entity.speed)
            else -> Failed
        }
    }

    /**
     * Reads the file's length from the answer's headers by any case of their names (HTTP/2 sends
     * them in lower case; Aria's own reader looks for "Content-Length" only).
     */
    class HeaderFileLength : IHttpFileLenAdapter {
        override fun handleFileLen(headers: Map<String?, List<String>>): Long {
            // Drops null keys, lowercases the names and keeps only each header's first value.
            val named = headers.entries.filter { it.key != null }.associate { it.key!!.lowercase() to it.value.firstOrNull() }
            // The Content-Range total wins, so "bytes 0-99/5000" gives 5000. Otherwise
            // Content-Length is used, else -1, and a "*" total fails to parse and falls through.
            return named["content-range"]?.substringAfter('/')?.toLongOrNull()
                ?: named["content-length"]?.toLongOrNull()
                ?: -1
        }
    }
}
