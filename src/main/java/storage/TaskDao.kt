/*
 * Gives the download code direct access to task_table: storing a task, changing a task's state and
 * size, listing a video's url ids, and a live list of every task joined with its video's title and
 * cover. Writes run in transactions through CoroutinesRoom.execute. The live list is a Room flow
 * that re-runs its query whenever either table changes, so saving a task or its video updates
 * every collector.
 */
package storage

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.createCancellationSignal
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import entities.TaskEntity
import entity.DownloadEntity
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/** The download tasks (task_table), written as Room writes a DAO: bound statements on Room's executors. */
class TaskDao(private val __db: RoomDatabase) {
    private val __insertionAdapterOfTaskEntity = object : EntityInsertionAdapter<TaskEntity>(__db) {
        // OR REPLACE is keyed on id: saving a task with a stored id overwrites every column of
        // that row.
        override fun createQuery() =
            "INSERT OR REPLACE INTO `task_table` (`id`,`video_id`,`url_id`,`episode`,`episode_title`,`url`,`file_path`,`file_size`,`state`) VALUES (?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: TaskEntity) {
            // The id is bound as given, so the caller chooses it; the positions follow the column
            // list above.
            statement.bindLong(1, entity.id)
            statement.bindLong(2, entity.videoId.toLong())
            statement.bindLong(3, entity.urlId.toLong())
            statement.bindLong(4, entity.episode.toLong())
            statement.bindString(5, entity.episodeTitle)
            statement.bindString(6, entity.url)
            statement.bindString(7, entity.filePath)
            statement.bindLong(8, entity.fileSize)
            statement.bindLong(9, entity.state.toLong())
        }
    }

    /**
     * One compiled UPDATE statement is reused across calls; acquire hands it out and release
     * returns it.
     */
    private val __preparedStmtOfUpdate = object : SharedSQLiteStatement(__db) {
        override fun createQuery() = "UPDATE `task_table` SET `state` = ?, `file_size` = ? WHERE `id` = ?"
    }

    suspend fun save(task: TaskEntity) {
        CoroutinesRoom.execute(__db, true, Callable {
            __db.beginTransaction()
            try {
                __insertionAdapterOfTaskEntity.insert(task)
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        })
    }

    /** Stores a task's state and size; a task that is not stored is left alone. */
    suspend fun update(id: Long, state: Int, fileSize: Long) {
        CoroutinesRoom.execute(__db, true, Callable {
            // The binding order follows the placeholders: state, then file_size, then the id in
            // the WHERE clause.
            val _stmt = __preparedStmtOfUpdate.acquire()
            _stmt.bindLong(1, state.toLong())
            _stmt.bindLong(2, fileSize)
            _stmt.bindLong(3, id)
            try {
                __db.beginTransaction()
                try {
                    // The count of changed rows is not used, so an unknown id ends quietly with
                    // nothing written.
                    _stmt.executeUpdateDelete()
                    __db.setTransactionSuccessful()
                } finally {
                    __db.endTransaction()
                }
            } finally {
                // Released in the outer finally, so the shared statement comes back even when the
                // transaction throws.
                __preparedStmtOfUpdate.release(_stmt)
            }
        })
    }

    /** The url ids of a video's stored tasks. */
    suspend fun urlIds(videoId: Int): List<Int> {
        val _statement = RoomSQLiteQuery.acquire("SELECT `url_id` FROM `task_table` WHERE `video_id` = ?", 1)
        _statement.bindLong(1, videoId.toLong())
        // Lets cancelling the calling coroutine cancel the query.
        val _cancellationSignal: CancellationSignal? = createCancellationSignal()
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, Callable {
            val _cursor = query(__db, _statement, false, null)
            try {
                // Each moveToNext lands on the next row, and column 0 is url_id, the only column
                // selected. There is no ORDER BY, and repeated url ids stay in the list.
                List(_cursor.count) { _cursor.moveToNext(); _cursor.getInt(0) }
            } finally {
                _cursor.close()
                _statement.release()
            }
        })
    }

    /** Every task with its video's title and cover, in the order they were added; emits on each change. */
    fun tasks(): Flow<List<DownloadEntity>> {
        // INNER JOIN leaves out tasks whose video_id has no local_table row; the rows come ordered
        // by task id.
        val _statement = RoomSQLiteQuery.acquire(
            "SELECT `t`.*, `l`.`title`, `l`.`cover` FROM `task_table` AS `t` INNER JOIN `local_table` AS `l` ON `t`.`video_id` = `l`.`video_id` ORDER BY `t`.`id`",
            0,
        )
        // Watching both tables makes the flow re-run the query after any write to either.
        return CoroutinesRoom.createFlow(__db, false, arrayOf("task_table", "local_table"), object : Callable<List<DownloadEntity>> {
            override fun call(): List<DownloadEntity> {
                val _cursor = query(__db, _statement, false, null)
                try {
                    val _id = getColumnIndexOrThrow(_cursor, "id")
                    val _videoId = getColumnIndexOrThrow(_cursor, "video_id")
                    val _urlId = getColumnIndexOrThrow(_cursor, "url_id")
                    val _episode = getColumnIndexOrThrow(_cursor, "episode")
                    val _episodeTitle = getColumnIndexOrThrow(_cursor, "episode_title")
                    val _filePath = getColumnIndexOrThrow(_cursor, "file_path")
                    val _fileSize = getColumnIndexOrThrow(_cursor, "file_size")
                    val _state = getColumnIndexOrThrow(_cursor, "state")
                    val _title = getColumnIndexOrThrow(_cursor, "title")
                    val _cover = getColumnIndexOrThrow(_cursor, "cover")
                    val _result = ArrayList<DownloadEntity>(_cursor.count)
                    while (_cursor.moveToNext()) {
                        // The arguments are positional. title and cover come from local_table and
                        // sit between episode and episode_title, so their order must follow
                        // DownloadEntity's constructor.
                        _result += DownloadEntity(
                            _cursor.getLong(_id),
                            _cursor.getInt(_videoId),
                            _cursor.getInt(_urlId),
                            _cursor.getInt(_episode),
                            _cursor.getString(_title),
                            _cursor.getString(_cover),
                            _cursor.getString(_episodeTitle),
                            _cursor.getString(_filePath),
                            _cursor.getLong(_fileSize),
                            _cursor.getInt(_state),
                        )
                    }
                    return _result
                } finally {
                    _cursor.close()
                }
            }

            // Every re-run of the query uses this statement, so it is released only when the
            // callable is finalized, not after each run.
            protected fun finalize() {
                _statement.release()
            }
        })
    }
}
