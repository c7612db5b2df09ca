/*
 * Gives this app's Room open callbacks shared helpers: looping over the database's callbacks,
 * starting its invalidation tracker, and comparing one table's schema with the one on disk.
 * Subclasses call these helpers from their create, open and validate steps.
 */
package storage;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.List;
import java.util.function.Consumer;

/**
 * What the app's open callbacks share, as Room writes it: running the database's callbacks, the
 * migration hooks, and the schema check of one table.
 */
public abstract class DatabaseOpenCallback extends RoomOpenHelper.Delegate {
    protected DatabaseOpenCallback() {
        // Every subclass reports schema version 1 to RoomOpenHelper.
        super(1);
    }

    /** Runs [action] on each of the database's callbacks, if it has any. */
    protected static void each(List<? extends RoomDatabase.Callback> callbacks, Consumer<RoomDatabase.Callback> action) {
        // A null list is treated as no callbacks.
        if (callbacks != null) {
            for (RoomDatabase.Callback callback : callbacks) {
                action.accept(callback);
            }
        }
    }

    /** What RoomDatabase.internalInitInvalidationTracker does, so table observers get notified. */
    protected static void track(RoomDatabase database, SupportSQLiteDatabase db) {
        database.getInvalidationTracker().internalInit$room_runtime_release(db);
    }

    /** The failed check of [expected] against the table found, or null when they match. */
    protected static RoomOpenHelper.ValidationResult check(SupportSQLiteDatabase db, TableInfo expected, String entity) {
        TableInfo found = TableInfo.read(db, expected.name);
        // TableInfo equality compares the name, columns and foreign keys, and the indices where
        // both sides know them; any difference fails the check.
        if (expected.equals(found)) {
            return null;
        }
        // The message names the table and the entity, then gives both schemas in full.
        return new RoomOpenHelper.ValidationResult(false, expected.name + "(" + entity + ").\n Expected:\n" + expected + "\n Found:\n" + found);
    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase db) {
        // Drops the triggers that keep FTS tables in sync before any migration runs.
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public void onPostMigrate(SupportSQLiteDatabase db) {
    }
}
