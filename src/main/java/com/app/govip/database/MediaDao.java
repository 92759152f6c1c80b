/*
 * The favourites table. Storing an id again replaces the row, so an item is stored at most once.
 */
package com.app.govip.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface MediaDao {
    @Query("SELECT * FROM Media")
    List<Media> getAll();

    @Query("SELECT * FROM Media WHERE id = :id LIMIT 1")
    Media findById(String id);

    @Query("DELETE FROM Media WHERE id = :id")
    void deleteById(String id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOne(Media media);

    @Query("SELECT COUNT(*) FROM Media WHERE Type = :type")
    int CountByType(String type);
}
