/*
 * Keeps one TaskStore per process, so every caller shares a single DAO taken from the upload task
 * database. Each method passes its call straight to that DAO. countByStatus loads the matching
 * rows and returns how many there are.
 */
package storage;

import android.content.Context;

import app.upload.dao.UploadTaskDao;

import com.dalveren.xlog.storage.db.UploadTaskDataBase;
import com.dalveren.xlog.storage.entity.UploadTaskEntity;

/**
 * The saved log upload tasks: their status and the index of the next chunk to send, kept in the
 * upload task database.
 */
public class TaskStore {

    private static volatile TaskStore instance;

    private final UploadTaskDao dao;

    private TaskStore(Context context) {
        dao = UploadTaskDataBase.getInstance(context).getUploadTaskDao();
    }

    /**
     * Double-checked locking. The volatile field lets the unlocked first check see a fully built
     * store, and the second check inside the lock stops two racing callers from building two
     * stores. Only the first caller's context is used; contexts passed on later calls are ignored.
     */
    public static TaskStore getInstance(Context context) {
        if (instance == null) {
            synchronized (TaskStore.class) {
                if (instance == null) {
                    instance = new TaskStore(context);
                }
            }
        }
        return instance;
    }

    public void saveTask(UploadTaskEntity entity) {
        dao.insert(entity);
    }

    public void updateStatus(int configId, int status) {
        dao.updateStatus(configId, status);
    }

    public int countByStatus(int status) {
        return dao.findByStatus(status).size();
    }

    public void deleteByStatus(int status) {
        dao.deleteByStatus(status);
    }

    public int getChunkIndex(int configId) {
        return dao.getChunkIndex(configId);
    }

    public void updateChunkIndex(int configId, int chunkIndex) {
        dao.updateChunkIndex(configId, chunkIndex);
    }
}
