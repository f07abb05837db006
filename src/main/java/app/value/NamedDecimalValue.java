/*
 * Gson-mapped name, int type and BigDecimal value on top of SyncEntity, with an empty constructor
 * and a copy constructor.
 */
package app.value;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

import app.base.SyncEntity;

public class NamedDecimalValue extends SyncEntity {

    @SerializedName("name")
    public String name;

    /**
     * A new instance starts with type 4, and the copy constructor overwrites it with the type of
     * the source.
     */
    @SerializedName("type")
    public int type = 4;

    @SerializedName("value")
    public BigDecimal value;

    public NamedDecimalValue(NamedDecimalValue namedDecimalValue) {
        super(namedDecimalValue);
        this.name = namedDecimalValue.name;
        this.type = namedDecimalValue.type;
        this.value = namedDecimalValue.value;
    }

    public NamedDecimalValue() {
    }
}
