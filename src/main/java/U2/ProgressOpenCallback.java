/*
 * Creates, drops and checks the progress table for Room, and runs the progress database's
 * registered callbacks on create, open and destructive migration. The held database supplies those
 * callback lists through static accessors on ProgressDatabase_Impl. It also receives the opened
 * connection in onOpen.
 */
package U2;

import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;

import storage.DatabaseOpenCallback;
import top.calmetra.cycapp.ui.player.dao.ProgressDatabase_Impl;

/**
 * The progress database's open callback, as Room writes it: creates the progress table, checks
 * its schema on open, and runs the database's callbacks.
 */
public final class ProgressOpenCallback extends DatabaseOpenCallback {
    /**
     * The Room database whose callback lists are read here and whose connection onOpen sets.
     */
    private final ProgressDatabase_Impl database;

    public ProgressOpenCallback(ProgressDatabase_Impl database) {
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // The key spans video_id, episode and is_local, so one episode can keep one row for the
        // streamed copy and one for the local copy.
        db.execSQL("CREATE TABLE IF NOT EXISTS `progress` (`video_id` INTEGER NOT NULL, `episode` INTEGER NOT NULL, `position` INTEGER NOT NULL, `is_local` INTEGER NOT NULL, PRIMARY KEY(`video_id`, `episode`, `is_local`))");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `progress`");
        each(ProgressDatabase_Impl.getCallbacks(database), callback -> callback.onDestructiveMigration(db));
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        each(ProgressDatabase_Impl.getCallbackList(database), callback -> callback.onCreate(db));
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        // The connection is stored first, then tracked, and only after both do the onOpen
        // callbacks run.
        ProgressDatabase_Impl.setDatabase(database, db);
        track(database, db);
        each(ProgressDatabase_Impl.getCallbackItems(database), callback -> callback.onOpen(db));
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        HashMap<String, TableInfo.Column> columns = new HashMap<>(4);
        // The fourth argument is the column's place in the primary key, counted from 1; position
        // has 0 because it is outside the key.
        columns.put("video_id", new TableInfo.Column("video_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("episode", new TableInfo.Column("episode", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("is_local", new TableInfo.Column("is_local", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        TableInfo progress = new TableInfo("progress", columns, new HashSet<>(0), new HashSet<>(0));
        // A non-null result from check is a mismatch and goes back as is; null falls through to
        // the valid result.
        RoomOpenHelper.ValidationResult result = check(db, progress, "X2.ProgressEntity");
        if (result != null) {
            return result;
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
