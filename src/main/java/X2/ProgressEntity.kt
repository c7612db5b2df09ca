package X2

import androidx.room.ColumnInfo
import androidx.room.Entity

/** A saved playback position of one episode (table progress); [isLocal] marks a downloaded copy's. */
@Entity(tableName = "progress", primaryKeys = ["video_id", "episode", "is_local"])
data class ProgressEntity(
    @ColumnInfo(name = "video_id") val videoId: Int,
    val episode: Int,
    val position: Long,
    @ColumnInfo(name = "is_local") val isLocal: Boolean,
)
