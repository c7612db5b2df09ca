/*
 * Wraps the task and local DAOs. The task table is watched into an eagerly started StateFlow keyed
 * by task id, and writes go straight to the DAOs.
 */
package downloader

import entities.LocalEntity
import entities.TaskEntity
import entity.DownloadEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import top.calmetra.cycapp.scene.download.dao.DownloadDatabase

/** The stored downloads: each episode's task with its video, kept current from the database. */
class DownloadStore(database: DownloadDatabase, scope: CoroutineScope) {
    private val taskDao = database.taskDao()
    private val localDao = database.localDao()

    /** Every task by its id, in the order they were added. */
    @JvmField
    val taskFlow: StateFlow<Map<Long, DownloadEntity>> = taskDao.tasks()
        .map { list -> list.associateBy { it.id } }
        .stateIn(scope, SharingStarted.Eagerly, emptyMap())

    /**
     * Mirrors taskFlow, which holds an empty map until the database first answers. Values keep
     * insertion order, because associateBy builds a LinkedHashMap.
     */
    val tasks: Flow<Collection<DownloadEntity>> = taskFlow.map { it.values }

    /** Stores a new task and its video. */
    suspend fun add(video: LocalEntity, task: TaskEntity) {
        // The video row is written before its task, in two separate DAO calls.
        localDao.save(video)
        taskDao.save(task)
    }

    /**
     * Returns the urlIds already stored for the video, which DownloadManager uses to skip episodes
     * it already has.
     */
    suspend fun urlIds(videoId: Int): List<Int> = taskDao.urlIds(videoId)

    suspend fun update(id: Long, state: Int, fileSize: Long) = taskDao.update(id, state, fileSize)
}
