/*
 * Declares a Room database whose only entity is ProgressEntity, at schema version 1, and hands out
 * its ProgressDao through getProgressDao.
 */
package top.calmetra.cycapp.ui.player.dao;

import db.ProgressDao;

import X2.ProgressEntity;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.room.Database;
import androidx.room.RoomDatabase;

@StabilityInferred(parameters = 1)
@Database(entities = {ProgressEntity.class}, version = 1)
public abstract class ProgressDatabase extends RoomDatabase {

    public abstract ProgressDao getProgressDao();
}
