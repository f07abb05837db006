/*
 * Serializable Gson model of one change to a path, with an action code and content.
 */
package app.base;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FileChange implements Serializable {
    @SerializedName("action")
    public int action;
    @SerializedName("path")
    public String path;
    @SerializedName("content")
    public String content;

    public void copyFrom(FileChange change) {
        // A null source leaves every field unchanged.
        if (change == null) return;
        action = change.action;
        path = change.path;
        content = change.content;
    }
}
