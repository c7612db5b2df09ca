/*
 * Models task statuses as objects that map onto stored DownloadEntity states. Several statuses
 * share one stored state, so the stored value alone cannot tell Waiting from Queued.
 */
package downloads

import entity.DownloadEntity

/** What a download task is doing now; [state] is what is stored for it. Not sealed: a `when` over it may leave statuses out. */
interface TaskStatus {
    val state: Int

    /** Counts as running: it holds the download service up. */
    val running: Boolean get() = state == DownloadEntity.WAITING || state == DownloadEntity.RUNNING
}

/** Added, and being prepared to start. */
data object Waiting : TaskStatus {
    override val state = DownloadEntity.WAITING
}

/** Waiting in the queue for a free slot. */
data object Queued : TaskStatus {
    /**
     * Has the same stored state as Waiting, so both count as running.
     */
    override val state = DownloadEntity.WAITING
}

/** Receiving: [progress] of [size] bytes, at [speed] bytes a second. */
data class Downloading(val progress: Long, val size: Long, val speed: Long) : TaskStatus {
    override val state = DownloadEntity.RUNNING
    /**
     * A whole percent rounded down, computed in Long: 250 of 1000 bytes gives 25, and an unknown
     * or zero size gives 0.
     */
    val percent: Int get() = if (size > 0) (progress * 100 / size).toInt() else 0
}

data object Paused : TaskStatus {
    override val state = DownloadEntity.PAUSED
}

data object Failed : TaskStatus {
    override val state = DownloadEntity.FAILED
}

data object Completed : TaskStatus {
    override val state = DownloadEntity.COMPLETED
}
