// Stand-in for material-dialogs' DialogAction (com.afollestad.material-dialogs:core 0.9.6.0). Maven serves
// that library, but it is built on the old com.android.support library, which is not served, so it can't
// run here. Names the button that a MaterialDialog.SingleButtonCallback is called for.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
