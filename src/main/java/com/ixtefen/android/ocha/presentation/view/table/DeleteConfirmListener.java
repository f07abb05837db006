/*
 * Positive-button callback for the delete-table confirmation dialog: it takes the activity and
 * table from the DeleteTableListener that built the dialog, and asks that activity to remove the
 * table.
 */
package com.ixtefen.android.ocha.presentation.view.table;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class DeleteConfirmListener implements MaterialDialog.SingleButtonCallback {

    final DeleteTableListener listener;

    DeleteConfirmListener(DeleteTableListener l) {
        listener = l;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        listener.activity.removeTable(listener.table);
    }
}
