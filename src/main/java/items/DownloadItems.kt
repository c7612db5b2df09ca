/*
 * Models for the downloads screen: DownloadItem rows come as a single episode or as a group of
 * episodes of one video, and the ItemState variants describe the unfinished queue through one
 * TaskInfo plus a count.
 */
package items

import downloads.TaskStatus
import kotlinx.coroutines.flow.StateFlow

/** One video in the list of downloaded videos. */
sealed interface DownloadItem {
    /**
     * The fields both row kinds share, so the list can show a cover, title and size without
     * checking which kind a row is.
     */
    val videoId: Int
    val title: String
    val cover: String
    val size: Long
}

/** A video with one downloaded episode, and where the local player left it (ms). */
data class SingleDownloadItem(
    override val videoId: Int,
    override val title: String,
    override val cover: String,
    override val size: Long,
    val episodeTitle: String,
    val episode: Int,
    val position: Long,
) : DownloadItem

/** A video with [count] downloaded episodes, [size] bytes together. */
data class GroupedDownloadItem(
    override val videoId: Int,
    override val title: String,
    override val cover: String,
    override val size: Long,
    val count: Int,
) : DownloadItem

/** The unfinished task that the downloads screen names. */
data class TaskInfo(val videoId: Int, val episode: Int, val id: Long, val cover: String, val title: String)

/** What the unfinished downloads are doing, told by one of them; [count] is how many there are. */
sealed interface ItemState {
    /**
     * No unfinished downloads, so there is no task to name and no count.
     */
    data object Idle : ItemState
}

/**
 * Queued but not started; task is the one named, and count covers every unfinished download.
 */
data class WaitingState(val task: TaskInfo, val count: Int) : ItemState

/**
 * Paused by the user or the system; task and count have the same meaning as in WaitingState.
 */
data class PausedState(val task: TaskInfo, val count: Int) : ItemState

/**
 * The named task failed; count still covers all unfinished downloads.
 */
data class FailedState(val task: TaskInfo, val count: Int) : ItemState

/** Downloading, with its [progress] as it changes. */
data class DownloadingState(val task: TaskInfo, val progress: StateFlow<TaskStatus>, val count: Int) : ItemState
