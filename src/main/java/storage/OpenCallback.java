/*
 * Implements Room's open-helper steps for the download database. It creates and drops the two
 * tables, forwards the lifecycle to the database's callbacks, and checks on open that the tables
 * on disk match the schema written here. createAllTables and onValidateSchema describe the same
 * columns and must change together, or every open fails validation. onOpen first hands the
 * connection to the database, then starts change tracking, then runs the callbacks.
 */
package storage;

import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;

import top.calmetra.cycapp.scene.download.dao.DownloadDatabase_Impl;

/**
 * The download database's open callback, as Room writes it: creates local_table and task_table,
 * checks their schema on open, and runs the database's callbacks.
 */
public final class OpenCallback extends DatabaseOpenCallback {
    /**
     * The database whose callbacks are run and whose connection is set on open.
     */
    private final DownloadDatabase_Impl database;

    public OpenCallback(DownloadDatabase_Impl database) {
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // IF NOT EXISTS makes a repeated call leave existing tables and rows alone.
        db.execSQL("CREATE TABLE IF NOT EXISTS `local_table` (`video_id` INTEGER NOT NULL, `title` TEXT NOT NULL, `cover` TEXT NOT NULL, PRIMARY KEY(`video_id`))");
        // No foreign key links task_table to local_table; the tasks query joins them by video_id
        // instead.
        db.execSQL("CREATE TABLE IF NOT EXISTS `task_table` (`id` INTEGER NOT NULL, `video_id` INTEGER NOT NULL, `url_id` INTEGER NOT NULL, `episode` INTEGER NOT NULL, `episode_title` TEXT NOT NULL, `url` TEXT NOT NULL, `file_path` TEXT NOT NULL, `file_size` INTEGER NOT NULL, `state` INTEGER NOT NULL, PRIMARY KEY(`id`))");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `local_table`");
        db.execSQL("DROP TABLE IF EXISTS `task_table`");
        // Callbacks hear of the destructive migration only after both tables are gone.
        each(DownloadDatabase_Impl.callbacks(database), callback -> callback.onDestructiveMigration(db));
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        each(DownloadDatabase_Impl.callbackList(database), callback -> callback.onCreate(db));
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        // This runs first, so tracking and the callbacks run only after the database holds this
        // connection.
        DownloadDatabase_Impl.setDatabase(database, db);
        track(database, db);
        each(DownloadDatabase_Impl.registeredCallbacks(database), callback -> callback.onOpen(db));
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        HashMap<String, TableInfo.Column> localColumns = new HashMap<>(3);
        // Column arguments are the name, the type, NOT NULL, the position in the primary key (0
        // when not in it) and no default value.
        localColumns.put("video_id", new TableInfo.Column("video_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        localColumns.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        localColumns.put("cover", new TableInfo.Column("cover", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The foreign-key and index sets are empty, so the table found must have none either.
        TableInfo local = new TableInfo("local_table", localColumns, new HashSet<>(0), new HashSet<>(0));
        RoomOpenHelper.ValidationResult localResult = check(db, local, "entities.LocalEntity");
        // The first mismatch is returned, so task_table is not checked when local_table fails.
        if (localResult != null) {
            return localResult;
        }
        HashMap<String, TableInfo.Column> taskColumns = new HashMap<>(9);
        taskColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        taskColumns.put("video_id", new TableInfo.Column("video_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        taskColumns.put("url_id", new TableInfo.Column("url_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        taskColumns.put("episode", new TableInfo.Column("episode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        taskColumns.put("episode_title", new TableInfo.Column("episode_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        taskColumns.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        taskColumns.put("file_path", new TableInfo.Column("file_path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        taskColumns.put("file_size", new TableInfo.Column("file_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        taskColumns.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        TableInfo task = new TableInfo("task_table", taskColumns, new HashSet<>(0), new HashSet<>(0));
        // The entity name appears only in the failure message.
        RoomOpenHelper.ValidationResult taskResult = check(db, task, "entities.TaskEntity");
        if (taskResult != null) {
            return taskResult;
        }
        // Both tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
