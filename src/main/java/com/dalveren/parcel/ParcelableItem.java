/*
 * Serializes an item as a length-prefixed Parcel record. writeToParcel reserves an int, writes the
 * fields, then back-fills the record's total byte count. readFromParcel uses that count to read
 * only the fields the record holds, then seeks past the record. The payload is nested as its own
 * such record behind a presence flag.
 */
package com.dalveren.parcel;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("ALL")
public class ParcelableItem implements Parcelable {
    public String title;
    public int count;
    public String label;
    public SharedMemoryPayload payload;

    public final void readFromParcel(Parcel in) {

        // The size header counts toward consumed bytes, so each optional field is read only while
        // fewer than size bytes have been used.
        int startPosition = in.dataPosition();
        int size = in.readInt();
        // A negative size returns before the try, so all fields stay unchanged and the position
        // stays just after the header.
        if (size < 0) {
            return;
        }
        try {

            title = in.readString();

            if ((in.dataPosition() - startPosition) < size) {

                count = in.readInt();

                // Example: a record holding only title and count has used exactly size bytes here,
                // so label and payload keep their defaults.
                if ((in.dataPosition() - startPosition) < size) {

                    label = in.readString();
                    if ((in.dataPosition() - startPosition) < size) {

                        if (in.readInt() != 0) {
                            payload = SharedMemoryPayload.CREATOR.createFromParcel(in);
                        } else {
                            payload = null;
                        }
                    }

                }

            }
        } finally {
            // Seeks past the whole record even if reading threw, skipping any trailing bytes this
            // reader does not know.
            in.setDataPosition(startPosition + size);
        }

    }

    @Override
    public final void writeToParcel(Parcel out, int flag) {
        final int startPosition = out.dataPosition();
        out.writeInt(0);                         //预留

        out.writeString(title);
        out.writeInt(count);
        out.writeString(label);
        if (payload != null) {
            out.writeInt(1);
            payload.writeToParcel(out, 0);
        } else {
            out.writeInt(0);
        }

        final int endPosition = out.dataPosition();
        out.setDataPosition(startPosition);
        out.writeInt(endPosition - startPosition);      //计算目前状态在内存的位置，由于是从0开始，所以才WriteInt(0)先占个位
        out.setDataPosition(endPosition);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ParcelableItem> CREATOR = new Creator<ParcelableItem>() {
        @Override
        public ParcelableItem createFromParcel(Parcel in) {
            ParcelableItem data = new ParcelableItem();
            data.readFromParcel(in);
            return data;
        }

        @Override
        public ParcelableItem[] newArray(int size) {
            return new ParcelableItem[size];
        }
    };

}
