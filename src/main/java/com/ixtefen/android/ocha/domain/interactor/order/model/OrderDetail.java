/*
 * Keeps the order header fields for JSON. The queue number is nested in an extra object that is
 * stored as a JSON string, and the setter, getter and adapter below wrap that nesting.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import app.report.StringUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;

public class OrderDetail extends OrderBase {

    @SerializedName("order_time")
    public long timeIn;

    @SerializedName("name")
    public String name;

    @SerializedName("table_number")
    public int tableNumber;

    @SerializedName("dine_type")
    public int dineType;

    @SerializedName("customer_count")
    public int customerCount;

    @SerializedName("note")
    public String note;

    @SerializedName("extra")
    @JsonAdapter(ExtraRawJsonTypeAdapter.class)
    private ExtraData extraData;

    private static class ExtraData implements Serializable {
        @SerializedName("queue_number")
        public Integer queueNumber;
    }

    /**
     * Zero means no queue number. With no ExtraData yet, a 0 creates nothing. A nonzero value
     * creates ExtraData on demand. A later 0 keeps the ExtraData but nulls queueNumber, which Gson
     * by default leaves out when writing. For example, 12 then 0 makes getQueueNumber return 12
     * and then 0.
     */
    public void setQueueNumber(int queueNumber) {
        if (extraData == null && queueNumber == 0) return;
        if (extraData == null) extraData = new ExtraData();
        if (queueNumber == 0) extraData.queueNumber = null;
        else extraData.queueNumber = queueNumber;
    }

    public int getQueueNumber() {
        return extraData != null && extraData.queueNumber != null ? extraData.queueNumber : 0;
    }

    /**
     * Reads and writes extra as a string whose content is JSON text, not as a nested JSON object.
     */
    private static class ExtraRawJsonTypeAdapter extends TypeAdapter<ExtraData> {
        @Override
        public ExtraData read(JsonReader reader) throws IOException {
            try {
                // An empty string yields null ExtraData. Malformed JSON text is caught: it prints
                // a stack trace and also yields null, so a bad extra value doesn't fail parsing of
                // the whole order.
                String jsonStr = reader.nextString();
                return !StringUtils.isEmpty(jsonStr)
                        ? new Gson().fromJson(jsonStr, ExtraData.class)
                        : null;
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void write(JsonWriter writer, ExtraData extra) throws IOException {
            // Serializes the object to JSON text first, then writes that text as one JSON string
            // value, which matches what read expects.
            writer.value(new Gson().toJson(extra));
        }
    }
}
