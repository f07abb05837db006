/*
 * Carries lists of SharedMemory regions, tags and names in the same length-prefixed Parcel layout
 * as ParcelableItem, which nests it behind a presence flag. The reader takes the tag and name
 * lists only while the record's size covers more bytes, then seeks to the record's end.
 */
package com.dalveren.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SharedMemory;

import java.util.List;

@SuppressWarnings("ALL")
public class SharedMemoryPayload implements Parcelable {

    public List<SharedMemory> sharedMemories;
    public List<String> tags;
    public List<String> names;

    public final void readFromParcel(Parcel in) {

        int startPosition = in.dataPosition();
        int size = in.readInt();
        if (size < 0) {
            return;
        }
        try {
            // A null list written by writeTypedList comes back here as null, not as an empty list.
            sharedMemories = in.createTypedArrayList(SharedMemory.CREATOR);

            if ((in.dataPosition() - startPosition) < size) {
                tags = in.createStringArrayList();

                if ((in.dataPosition() - startPosition) < size) {

                    names = in.createStringArrayList();

                }

            }
        } finally {
            // Lands at startPosition + size, so a record carrying extra fields still leaves the
            // outer reader aligned.
            in.setDataPosition(startPosition + size);
        }
    }

    @Override
    public final void writeToParcel(Parcel out, int flag) {
        final int startPosition = out.dataPosition();
        out.writeInt(0);                         //预留

        out.writeTypedList(sharedMemories);

        out.writeStringList(tags);
        out.writeStringList(names);

        final int endPosition = out.dataPosition();
        out.setDataPosition(startPosition);
        // The stored size includes the 4-byte header: with all three lists null, each written as
        // -1, it is 16.
        out.writeInt(endPosition - startPosition);      //计算目前状态在内存的位置，由于是从0开始，所以才WriteInt(0)先占个位
        out.setDataPosition(endPosition);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SharedMemoryPayload> CREATOR = new Creator<SharedMemoryPayload>() {
        @Override
        public SharedMemoryPayload createFromParcel(Parcel in) {
            SharedMemoryPayload data = new SharedMemoryPayload();
            data.readFromParcel(in);
            return data;
        }

        @Override
        public SharedMemoryPayload[] newArray(int size) {
            return new SharedMemoryPayload[size];
        }
    };

}
