/*
 * Reads and writes playback positions in the progress table the way Room's generated code does.
 * find binds a pooled query and runs it through CoroutinesRoom, matching by video, episode and
 * local flag. save inserts through an insertion adapter inside a transaction.
 */
package db

import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.createCancellationSignal
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import X2.ProgressEntity
import java.util.concurrent.Callable

/** Saved playback positions (table progress), written as Room writes a DAO. */
class ProgressDao(@JvmField val database: RoomDatabase) {
    private val __insertionAdapterOfProgressEntity = object : EntityInsertionAdapter<ProgressEntity>(database) {
        // OR REPLACE overwrites a row that clashes with a key or unique constraint instead of
        // failing.
        override fun createQuery() =
            "INSERT OR REPLACE INTO `progress` (`video_id`,`episode`,`position`,`is_local`) VALUES (?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: ProgressEntity) {
            statement.bindLong(1, entity.videoId.toLong())
            statement.bindLong(2, entity.episode.toLong())
            statement.bindLong(3, entity.position)
            // SQLite has no boolean type, so the flag is stored as 1 or 0 and read back as
            // non-zero.
            statement.bindLong(4, if (entity.isLocal) 1L else 0L)
        }
    }

    /** The position saved for one episode, of the downloaded copy or not, or null. */
    suspend fun find(videoId: Int, index: Int, isLocal: Boolean): ProgressEntity? {
        // acquire takes a statement from Room's pool, sized for three arguments, which must go
        // back to the pool after use.
        val _statement = RoomSQLiteQuery.acquire(
            "SELECT * FROM `progress` WHERE `video_id` = ? AND `episode` = ? AND `is_local` = ? LIMIT 1",
            3,
        )
        _statement.bindLong(1, videoId.toLong())
        _statement.bindLong(2, index.toLong())
        _statement.bindLong(3, if (isLocal) 1L else 0L)
        // false means a plain read outside a transaction; the cancellation signal lets the query
        // stop if the coroutine is cancelled.
        return CoroutinesRoom.execute(database, false, createCancellationSignal(), Callable {
            val _cursor = query(database, _statement, false, null)
            try {
                // Only the first row is read, and LIMIT 1 means at most one comes back.
                if (_cursor.moveToFirst()) {
                    // Columns are looked up by name, so their order in the table does not matter;
                    // a missing column throws.
                    ProgressEntity(
                        _cursor.getInt(getColumnIndexOrThrow(_cursor, "video_id")),
                        _cursor.getInt(getColumnIndexOrThrow(_cursor, "episode")),
                        _cursor.getLong(getColumnIndexOrThrow(_cursor, "position")),
                        _cursor.getInt(getColumnIndexOrThrow(_cursor, "is_local")) != 0,
                    )
                } else {
                    null
                }
            } finally {
                // Closes the cursor and returns the statement to the pool on every path, including
                // when reading throws.
                _cursor.close()
                _statement.release()
            }
        })
    }

    /** Saves the position of a downloaded episode (the local player's), replacing the one before. */
    suspend fun save(videoId: Int, index: Int, position: Long) {
        // true runs the callable in Room's transaction context, on its transaction executor.
        CoroutinesRoom.execute(database, true, Callable {
            database.beginTransaction()
            try {
                // Always saves with isLocal true, so this method writes only positions of
                // downloaded copies.
                __insertionAdapterOfProgressEntity.insert(ProgressEntity(videoId, index, position, true))
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        })
    }
}
