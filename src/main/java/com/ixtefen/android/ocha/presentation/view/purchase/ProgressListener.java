/*
 * Callback that OrderPaperLayout.setInProgress notifies each time the loading state is set.
 */
package com.ixtefen.android.ocha.presentation.view.purchase;

public interface ProgressListener {
    void onProgressChanged( boolean inProgress );
}
