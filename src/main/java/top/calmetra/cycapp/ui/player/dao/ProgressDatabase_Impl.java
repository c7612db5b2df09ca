/*
 * Implements ProgressDatabase on top of RoomDatabase. It lazily creates one shared ProgressDao,
 * empties the progress table on request, and builds the SQLite open helper and invalidation
 * tracker that RoomDatabase calls into while it sets the database up. Its static accessors let
 * outside code read the callback list and replace the underlying SupportSQLiteDatabase.
 */
package top.calmetra.cycapp.ui.player.dao;

import db.ProgressDao;
import U2.ProgressOpenCallback;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ProgressDatabase_Impl extends ProgressDatabase {

    /**
     * Volatile so that the unlocked null check in getProgressDao sees a fully built DAO that
     * another thread stored.
     */
    public volatile ProgressDao dao;

    /**
     * getCallbacks, getCallbackList and getCallbackItems all return the same inherited mCallbacks
     * list object.
     */
    public static List getCallbacks(ProgressDatabase_Impl database) {
        return database.mCallbacks;
    }

    public static List getCallbackList(ProgressDatabase_Impl database) {
        return database.mCallbacks;
    }

    public static void setDatabase(ProgressDatabase_Impl database, SupportSQLiteDatabase db) {
        database.mDatabase = db;
    }

    public static List getCallbackItems(ProgressDatabase_Impl instance) {
        return instance.mCallbacks;
    }

    @Override
    public final ProgressDao getProgressDao() {
        // Double-checked locking: once the DAO exists, the fast path skips the lock. The second
        // check inside the lock stops two racing threads from each creating a ProgressDao.
        if (this.dao != null) {
            return this.dao;
        } else {
            synchronized (this) {
                if (this.dao == null) {
                    this.dao = new ProgressDao(this);
                }
                return this.dao;
            }
        }
    }

    @Override
    public final void clearAllTables() {
        // Room rejects this call on the main thread, so callers must clear the tables from a
        // background thread.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `progress`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint and then a VACUUM reclaim the
            // freed space. SQLite refuses VACUUM inside a transaction, hence the inTransaction
            // check.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // Both maps are empty, so only the progress table itself is watched for changes.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "progress");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The two hash strings are the schema identity values that RoomOpenHelper compares with
        // the stored database when it opens it.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(configuration, new ProgressOpenCallback(this), "6b45188324f890c9e5f2b846fe53c5e9", "6397b029cc697d8aed65c5c768bc9772");
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        builder.name(configuration.name);
        builder.callback(roomOpenHelper);
        SupportSQLiteOpenHelper.Configuration sqliteConfig = builder.build();
        // The configuration's factory builds the helper, which takes the configured database name
        // and uses roomOpenHelper as its callback.
        return configuration.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    /**
     * No auto-migrations exist at version 1, so both this list and the required spec set come back
     * empty.
     */
    @Override
    public final List getAutoMigrations(Map autoMigrationSpecs) {
        return new ArrayList();
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final Map getRequiredTypeConverters() {
        HashMap map = new HashMap();
        // ProgressDao is registered with an empty list, so it needs no type converters.
        map.put(ProgressDao.class, Collections.emptyList());
        return map;
    }
}
