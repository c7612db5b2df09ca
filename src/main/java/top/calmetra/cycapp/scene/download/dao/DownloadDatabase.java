/*
 * Room database for download data, with one table per entity and one DAO accessor each.
 */
package top.calmetra.cycapp.scene.download.dao;

import storage.LocalDao;
import storage.TaskDao;

import entities.LocalEntity;
import entities.TaskEntity;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * Any schema change to either entity needs a higher version and a migration, or Room rejects the
 * existing file.
 */
@Database(entities = {LocalEntity.class, TaskEntity.class}, version = 1)
@StabilityInferred(parameters = 1)
public abstract class DownloadDatabase extends RoomDatabase {
    public abstract LocalDao localDao();

    public abstract TaskDao taskDao();
}
