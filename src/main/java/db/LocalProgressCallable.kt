/*
 * Wraps a Room query as a Callable that yields the query's row count.
 */
package db

import androidx.room.RoomSQLiteQuery
import java.util.concurrent.Callable

/** Runs [query] on the progress table and answers how many rows it finds. */
class LocalProgressCallable(private val dao: ProgressDao, private val query: RoomSQLiteQuery) : Callable<Int> {
    /**
     * Counts every row the cursor holds, which is zero when none match; use closes the cursor even
     * if counting throws.
     */
    override fun call(): Int = dao.database.query(query).use { it.count }
}
