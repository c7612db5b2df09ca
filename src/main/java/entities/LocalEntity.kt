package entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A video that has episodes downloaded (local_table): what the download lists show for it. */
@Entity(tableName = "local_table")
data class LocalEntity(
    @PrimaryKey @ColumnInfo(name = "video_id") val videoId: Int,
    val title: String,
    val cover: String,
)
