/*
 * Room DAO for saved mixes: insert and delete each take an entity, and getAll returns LiveData
 * that follows the SoundMixed table.
 */
package dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.caldazo.player.database.SoundMixed;

import java.util.List;

@Dao
public interface SoundMixedDao {
  @Insert
  void insert(SoundMixed mixed);

  @Delete
  void delete(SoundMixed mixed);

  @Query("SELECT * FROM SoundMixed")
  LiveData<List<SoundMixed>> getAll();
}
