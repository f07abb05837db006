/*
 * Declares Room queries over the uploadTask table: rows are read or deleted by status, while
 * status and chunk_index are read or updated by config_id.
 */
package app.upload.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dalveren.xlog.storage.entity.UploadTaskEntity;

import java.util.List;

@Dao
public interface UploadTaskDao {

    @Query("SELECT * FROM uploadTask WHERE status = :status")
    List<UploadTaskEntity> findByStatus(int status);

    /**
     * Only one int comes back even if several rows share the configId.
     */
    @Query("SELECT chunk_index FROM uploadTask WHERE config_id =:configId")
    int getChunkIndex(int configId);

    /**
     * REPLACE overwrites an existing row whose key conflicts instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(UploadTaskEntity UploadTaskEntity);

    @Query("UPDATE uploadTask SET status =:status WHERE config_id =:configId")
    void updateStatus(int configId, int status);

    @Query("UPDATE uploadTask SET chunk_index =:chunkIndex WHERE config_id =:configId")
    void updateChunkIndex(int configId, int chunkIndex);

    @Query("DELETE FROM uploadTask where status = :status")
    void deleteByStatus(int status);
}
