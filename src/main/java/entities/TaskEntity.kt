package entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One episode's download (task_table). [id] is the id Aria gave the task, [state] one of
 * DownloadEntity's states, [fileSize] what the server reported once the download began.
 */
@Entity(tableName = "task_table")
data class TaskEntity(
    @PrimaryKey val id: Long,
    @ColumnInfo(name = "video_id") val videoId: Int,
    @ColumnInfo(name = "url_id") val urlId: Int,
    val episode: Int,
    @ColumnInfo(name = "episode_title") val episodeTitle: String,
    val url: String,
    @ColumnInfo(name = "file_path") val filePath: String,
    @ColumnInfo(name = "file_size") val fileSize: Long,
    val state: Int,
)
