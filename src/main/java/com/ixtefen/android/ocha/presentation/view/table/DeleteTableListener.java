/*
 * Click handler for the delete entry of a table's popup menu. It opens a confirmation dialog whose
 * delete button goes through DeleteConfirmListener to remove the stored table from the stored
 * EditAreaActivity, then it closes the popup at once. The dialog callback reads all three fields
 * later, so they are fixed at construction.
 */
package com.ixtefen.android.ocha.presentation.view.table;

import android.view.View;
import android.widget.PopupWindow;

import app.common.table.TableShape;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ochapos.th.R;

class DeleteTableListener implements View.OnClickListener {

    final EditAreaActivity activity;
    final TableShape table;
    final PopupWindow window;

    DeleteTableListener(EditAreaActivity activity, TableShape table, PopupWindow window) {
        this.activity = activity;
        this.table = table;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        DialogHelper2.showDialog(new MaterialDialog.Builder(activity)
                .content(R.string.oc_label_delete_table_msg)
                .positiveText(R.string.oc_button_delete)
                .negativeText(R.string.oc_button_cancel)
                .onPositive(new DeleteConfirmListener(DeleteTableListener.this))
                .build());
        window.dismiss();
    }
}
