/*
 * One table on an area's floor plan: its name, centre point, rotation, shape and size codes, and
 * the area it belongs to, held by both id and name.
 */
package app.common.table;

import app.report.AppLog;

import com.google.gson.annotations.SerializedName;

public class TableShape extends app.base.SyncEntity {

    @SerializedName("name")
    public String name;

    @SerializedName("center_y")
    public float centerY;

    @SerializedName("center_x")
    public float centerX;

    @SerializedName("shape_type")
    public int shapeType;

    @SerializedName("size_type")
    public int sizeType;

    @SerializedName("area_cid")
    public String areaClientId;

    @SerializedName("_area_name")
    public String areaName;

    @SerializedName("radian")
    public float radian;

    /**
     * Copies every field of this class after the inherited ones. A null source leaves this shape
     * unchanged.
     */
    public void copyFrom(TableShape source) {
        if (source == null) {
            return;
        }

        super.copyFrom(source);

        this.areaClientId = source.areaClientId;
        this.name = source.name;
        this.sizeType = source.sizeType;
        this.shapeType = source.shapeType;
        this.radian = source.radian;
        this.centerX = source.centerX;
        this.centerY = source.centerY;
        this.areaName = source.areaName;
    }

    /**
     * Only the inherited fields are merged, and only when both carry the same non-null clientId.
     * Name, position and shape here stay as they are.
     */
    public void mergeFrom(TableShape source) {
        if (source == null || source.clientId == null || !source.clientId.equals(clientId)) {
            AppLog.debug(" No need to merge TableAreaData with different ClientId. ");

            return;
        }

        super.mergeFrom(source);
    }

    public TableShape(String name) {
        this.name = name;
    }

    public TableShape() {
    }
}
