// Stand-in for material-dialogs' GravityEnum (com.afollestad.material-dialogs:core 0.9.6.0), whose served
// build needs the old com.android.support library, which is not served. Only the values its callers name.
package com.afollestad.materialdialogs;

public enum GravityEnum {
    START,
    CENTER,
    END
}
