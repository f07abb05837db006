/*
 * Holds one floor area for Gson: its name, an image change record and the table shapes placed in
 * it. copyFrom builds a copy with fresh table objects, each re-labelled with the area's name,
 * while mergeFrom folds in another copy of the same area, matched by clientId, table by table.
 */
package app.common.table;

import app.base.FileChange;
import app.base.SyncEntity;
import app.report.AppLog;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class AreaData extends app.base.SyncEntity {

    @SerializedName("name")
    public String name;

    /**
     * Marked transient, so Gson leaves it out. A null list is skipped by copyFrom, while an empty
     * one is copied as a new empty list.
     */
    public transient List<TableShape> tables = null;

    @SerializedName("image")
    public app.base.FileChange mImageData;

    public void copyFrom(AreaData source) {
        if (source == null) {
            return;
        }

        super.copyFrom(source);

        this.name = source.name;

        // A new FileChange is made on every copy, even when the source has no image.
        mImageData = new FileChange();
        mImageData.copyFrom(source.mImageData);

        if (source.tables != null) {
            tables = new ArrayList<>();
            for (TableShape shape : source.tables) {
                TableShape entity = new TableShape();
                entity.copyFrom(shape);
                // Each copied table takes the source area's name, whatever it held before.
                entity.areaName = source.name;
                tables.add(entity);
            }
        }
    }

    public void mergeFrom(AreaData source) {
        if (source == null || source.clientId == null || !source.clientId.equals(clientId)) {
            AppLog.debug(" No need to merge TableAreaData with different ClientId. ");

            return;
        }

        super.mergeFrom(source);

        if (source.tables != null && !source.tables.isEmpty()) {
            // With no tables of its own, this area takes the source's list object itself, so both
            // then share it.
            if (this.tables == null || this.tables.isEmpty()) {
                this.tables = source.tables;
            } else {
                // merge tables by client id, keeping existing order and appending new ones
                LinkedHashMap<String, TableShape> mapProduct = new LinkedHashMap<>();

                // Example: own [A, B] and source [B2, C], where B2 has B's clientId, give [A, B
                // merged with B2, C]. New source tables go in as they are, not copied.
                for (SyncEntity item : this.tables) {
                    mapProduct.put(item.clientId, (TableShape) item);
                }

                for (TableShape item : source.tables) {
                    TableShape entity = mapProduct.get(item.clientId);

                    if (entity == null) {
                        mapProduct.put(item.clientId, item);
                    } else {
                        entity.mergeFrom(item);
                    }
                }

                List<TableShape> items = new ArrayList<>();
                items.addAll(mapProduct.values());

                this.tables = items;
            }
        }

    }

    public AreaData(String name) {
        this.name = name;
    }

    public AreaData() {
    }
}
