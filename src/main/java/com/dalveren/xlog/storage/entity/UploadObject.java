/*
 * Gson-mapped state of a chunked upload: a part index and part count, an upload id, the list under
 * uploaded_part, a URL and a finished flag. The fields have package access, so code in the same
 * package can read and write them without the accessors.
 */
package com.dalveren.xlog.storage.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UploadObject implements Serializable {
    @SerializedName("part_index")
    int partIndex;
    @SerializedName("part_number")
    int partNumber;
    @SerializedName("upload_id")
    int uploadID;
    /**
     * Null when the JSON lacks the key. The getter returns this same list object, not a copy, so
     * changes through it show up here.
     */
    @SerializedName("uploaded_part")
    List<Integer> uploadPart;
    @SerializedName("url")
    String url;
    /**
     * Gson writes it straight from is_finished. In Java it is read through isFinish() and written
     * through setFinish().
     */
    @SerializedName("is_finished")
    boolean isFinish;

    public int getPartIndex() {
        return partIndex;
    }

    public int getPartNumber() {
        return partNumber;
    }

    public int getUploadID() {
        return uploadID;
    }

    public List<Integer> getUploadPart() {
        return uploadPart;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    public void setPartIndex(int partIndex) {
        this.partIndex = partIndex;
    }

    public void setPartNumber(int partNumber) {
        this.partNumber = partNumber;
    }

    public void setUploadID(int uploadID) {
        this.uploadID = uploadID;
    }

    public void setUploadPart(List<Integer> uploadPart) {
        this.uploadPart = uploadPart;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
