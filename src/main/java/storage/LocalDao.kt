/*
 * Reads and writes local_table in Room's way. save inserts or replaces one row in a write
 * transaction, and find runs a one-row query. Both run through CoroutinesRoom.execute, so callers
 * suspend instead of blocking their thread.
 */
package storage

import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import entities.LocalEntity
import java.util.concurrent.Callable

/** The downloaded videos (local_table), written as Room writes a DAO. */
class LocalDao(private val __db: RoomDatabase) {
    private val __insertionAdapterOfLocalEntity = object : EntityInsertionAdapter<LocalEntity>(__db) {
        // OR REPLACE: saving a video whose video_id is already stored overwrites its title and
        // cover.
        override fun createQuery() = "INSERT OR REPLACE INTO `local_table` (`video_id`,`title`,`cover`) VALUES (?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: LocalEntity) {
            statement.bindLong(1, entity.videoId.toLong())
            statement.bindString(2, entity.title)
            statement.bindString(3, entity.cover)
        }
    }

    suspend fun save(video: LocalEntity) {
        // true marks this as a transaction, so Room runs it on its transaction executor.
        CoroutinesRoom.execute(__db, true, Callable {
            __db.beginTransaction()
            try {
                __insertionAdapterOfLocalEntity.insert(video)
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        })
    }

    /** The video [videoId], or null if none of its episodes was downloaded. */
    suspend fun find(videoId: Int): LocalEntity? {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM `local_table` WHERE `video_id` = ? LIMIT 1", 1)
        _statement.bindLong(1, videoId.toLong())
        // The cancellation signal lets cancelling the coroutine cancel the running query.
        return CoroutinesRoom.execute(__db, false, createCancellationSignal(), Callable {
            val _cursor = query(__db, _statement, false, null)
            try {
                // Only the first row is read; LIMIT 1 makes it the only one.
                if (_cursor.moveToFirst()) {
                    LocalEntity(
                        _cursor.getInt(getColumnIndexOrThrow(_cursor, "video_id")),
                        _cursor.getString(getColumnIndexOrThrow(_cursor, "title")),
                        _cursor.getString(getColumnIndexOrThrow(_cursor, "cover")),
                    )
                } else {
                    null
                }
            } finally {
                _cursor.close()
                // The statement is released only after the cursor closes, whether the read
                // succeeded or threw.
                _statement.release()
            }
        })
    }
}
