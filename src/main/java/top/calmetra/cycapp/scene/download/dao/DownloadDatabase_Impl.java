/*
 * Concrete Room database that creates the SQLite open helper, the change tracker and the two DAOs
 * for the download tables. The static helpers let OpenCallback reach the inherited callback list
 * and database field. Each DAO is built once and cached. clearAllTables empties both tables in one
 * transaction and then compacts the file.
 */
package top.calmetra.cycapp.scene.download.dao;

import storage.LocalDao;
import storage.OpenCallback;
import storage.TaskDao;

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

public final class DownloadDatabase_Impl extends DownloadDatabase {
   /**
    * It is volatile so the lock-free fast path in localDao and taskDao sees a fully constructed
    * DAO.
    */
   public volatile LocalDao _localDao;
   public volatile TaskDao _taskDao;

   // Accessors used by the open callback to reach RoomDatabase's protected state
   public static List callbacks(DownloadDatabase_Impl impl) {
      return impl.mCallbacks;
   }

   public static List callbackList(DownloadDatabase_Impl impl) {
      return impl.mCallbacks;
   }

   public static void setDatabase(DownloadDatabase_Impl impl, SupportSQLiteDatabase database) {
      impl.mDatabase = database;
   }

   public static List registeredCallbacks(DownloadDatabase_Impl impl) {
      return impl.mCallbacks;
   }

   @Override
   public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
      // When it opens the file, RoomOpenHelper compares these two identity hash strings with the
      // ones stored there, so they must match the entity schema.
      RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new OpenCallback(this), "fe192456eb7028a9e5cb8b45bd7b93ef", "02adc4fa5059dbeecc7b0713211ef39f");
      SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name).callback(_openCallback).build();
      return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
   }

   @Override
   public final InvalidationTracker createInvalidationTracker() {
      HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
      HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
      // There are no shadow tables or views, and both tables are tracked, so observers of either
      // table are notified after writes.
      return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "local_table", "task_table");
   }

   @Override
   public final void clearAllTables() {
      // assertNotMainThread rejects a call from the main thread unless the builder allowed
      // main-thread queries.
      super.assertNotMainThread();
      SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();

      try {
         super.beginTransaction();
         _db.execSQL("DELETE FROM `local_table`");
         _db.execSQL("DELETE FROM `task_table`");
         super.setTransactionSuccessful();
      } finally {
         // endTransaction runs first, so the deletes are committed or rolled back before the WAL
         // checkpoint copies them into the main file.
         super.endTransaction();
         _db.query("PRAGMA wal_checkpoint(FULL)").close();
         // VACUUM cannot run inside a transaction, so it is skipped while a caller's outer
         // transaction is still open.
         if (!_db.inTransaction()) {
            _db.execSQL("VACUUM");
         }
      }
   }

   @Override
   public final Map getRequiredTypeConverters() {
      HashMap _typeConvertersMap = new HashMap<>();
      // Neither DAO needs type converters.
      _typeConvertersMap.put(LocalDao.class, Collections.emptyList());
      _typeConvertersMap.put(TaskDao.class, Collections.emptyList());
      return _typeConvertersMap;
   }

   @Override
   public final Set getRequiredAutoMigrationSpecs() {
      return new HashSet<>();
   }

   @Override
   public final List getAutoMigrations(Map autoMigrationSpecs) {
      return new ArrayList<>();
   }

   @Override
   public final LocalDao localDao() {
      if (_localDao != null) {
         return _localDao;
      }
      // Double-checked locking on the database object gives a single DAO instance even when
      // threads race on the first access.
      synchronized (this) {
         if (_localDao == null) {
            _localDao = new LocalDao(this);
         }
         return _localDao;
      }
   }

   @Override
   public final TaskDao taskDao() {
      if (_taskDao != null) {
         return _taskDao;
      }
      synchronized (this) {
         if (_taskDao == null) {
            _taskDao = new TaskDao(this);
         }
         return _taskDao;
      }
   }
}
