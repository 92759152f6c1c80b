/*
 * The Room database "media" that holds the favourites. Version 2 added the SubCategory column;
 * MIGRATION_1_2 adds it to a version 1 table and keeps the stored rows, whose SubCategory is null.
 */
package com.app.govip.database;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

@Database(entities = {Media.class}, version = 2, exportSchema = false)
public abstract class MediaDatabase extends RoomDatabase {
    public abstract MediaDao mediasDao();

    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE Media ADD COLUMN SubCategory TEXT");
        }
    };
}
