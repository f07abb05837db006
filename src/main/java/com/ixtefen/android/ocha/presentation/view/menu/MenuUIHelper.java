/*
 * Looks up page-label drawables by name and carries a page's label details between screens. Each
 * icon getter formats a resource name from the page number in one of three styles and resolves it
 * in the app's own package. PageTitleInfo is the parcelable that the label editor receives and
 * returns.
 */
package com.ixtefen.android.ocha.presentation.view.menu;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public class MenuUIHelper {
    public static int getDarkPageIconId(Context context, int pageNumber) {
        // Formats the page number as two zero-padded digits in the US locale so the digits stay
        // ASCII. Page 3 gives oc_ele_ic_lable_03_dark, while 100 would give three digits.
        String iconName = String.format(Locale.US, "oc_ele_ic_lable_%02d_dark", pageNumber);
        return getResourceId(context, iconName, "drawable");
    }

    public static int getLightNormalPageIconId(Context context, int pageNumber) {
        String iconName = String.format(Locale.US, "oc_ele_ic_lable_%02d_light_normal", pageNumber);
        return getResourceId(context, iconName, "drawable");
    }

    public static int getLightSelectedPageIconId(Context context, int pageNumber) {
        String iconName = String.format(Locale.US, "oc_ele_ic_lable_%02d_light_selected", pageNumber);
        return getResourceId(context, iconName, "drawable");
    }

    public static int getResourceId(Context context, String identifier, String type) {
        // Android's getIdentifier returns 0 when no resource has that name and type.
        return context.getResources().getIdentifier(identifier, type, context.getPackageName());
    }

    public static class PageTitleInfo implements Parcelable {
        public String title;
        public int pageNumber;
        public int iconIndex;

        public PageTitleInfo() {}

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields must be written in the same order the Parcel constructor reads them: title,
            // pageNumber, iconIndex.
            dest.writeString(this.title);
            dest.writeInt(this.pageNumber);
            dest.writeInt(this.iconIndex);
        }

        protected PageTitleInfo(Parcel in) {
            this.title = in.readString();
            this.pageNumber = in.readInt();
            this.iconIndex = in.readInt();
        }

        public static final Creator<PageTitleInfo> CREATOR = new Creator<PageTitleInfo>() {
            @Override
            public PageTitleInfo createFromParcel(Parcel source) {
                return new PageTitleInfo(source);
            }

            @Override
            public PageTitleInfo[] newArray(int size) {
                return new PageTitleInfo[size];
            }
        };
    }
}
