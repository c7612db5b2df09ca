package storage

import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import entities.LocalEntity
import java.util.concurrent.Callable

/** The downloaded videos (local_table), written as Room writes a DAO. */
class LocalDao(private val __db: RoomDatabase) {
    private val __insertionAdapterOfLocalEntity = object : EntityInsertionAdapter<LocalEntity>(__db) {
        override fun createQuery() = "INSERT OR REPLACE INTO `local_table` (`video_id`,`title`,`cover`) VALUES (?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: LocalEntity) {
            statement.bindLong(1, entity.videoId.toLong())
            statement.bindString(2, entity.title)
            statement.bindString(3, entity.cover)
        }
    }

    suspend fun save(video: LocalEntity) {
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
}
