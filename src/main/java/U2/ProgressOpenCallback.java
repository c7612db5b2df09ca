package U2;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import top.calmetra.cycapp.ui.player.dao.ProgressDatabase_Impl;

/**
 * The progress database's open callback, as Room writes it: creates the progress table, checks
 * its schema on open, and runs the database's callbacks.
 */
public final class ProgressOpenCallback extends RoomOpenHelper.Delegate {
    private final ProgressDatabase_Impl database;

    public ProgressOpenCallback(ProgressDatabase_Impl database) {
        super(1);
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `progress` (`video_id` INTEGER NOT NULL, `episode` INTEGER NOT NULL, `position` INTEGER NOT NULL, `is_local` INTEGER NOT NULL, PRIMARY KEY(`video_id`, `episode`, `is_local`))");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `progress`");
        List<? extends RoomDatabase.Callback> callbacks = ProgressDatabase_Impl.getCallbacks(database);
        if (callbacks != null) {
            for (RoomDatabase.Callback callback : callbacks) {
                callback.onDestructiveMigration(db);
            }
        }
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        List<? extends RoomDatabase.Callback> callbacks = ProgressDatabase_Impl.getCallbackList(database);
        if (callbacks != null) {
            for (RoomDatabase.Callback callback : callbacks) {
                callback.onCreate(db);
            }
        }
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        ProgressDatabase_Impl.setDatabase(database, db);
        // What RoomDatabase.internalInitInvalidationTracker does, so table observers get notified.
        database.getInvalidationTracker().internalInit$room_runtime_release(db);
        List<? extends RoomDatabase.Callback> callbacks = ProgressDatabase_Impl.getCallbackItems(database);
        if (callbacks != null) {
            for (RoomDatabase.Callback callback : callbacks) {
                callback.onOpen(db);
            }
        }
    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public void onPostMigrate(SupportSQLiteDatabase db) {
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        HashMap<String, TableInfo.Column> columns = new HashMap<>(4);
        columns.put("video_id", new TableInfo.Column("video_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("episode", new TableInfo.Column("episode", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("is_local", new TableInfo.Column("is_local", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        TableInfo progress = new TableInfo("progress", columns, new HashSet<>(0), new HashSet<>(0));
        TableInfo found = TableInfo.read(db, "progress");
        if (!progress.equals(found)) {
            return new RoomOpenHelper.ValidationResult(false, "progress(X2.ProgressEntity).\n Expected:\n" + progress + "\n Found:\n" + found);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
