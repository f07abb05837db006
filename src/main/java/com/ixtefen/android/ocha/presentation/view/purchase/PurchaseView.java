/*
 * Shared progress contract: a view records whether loading is running and may forward changes to a
 * registered ProgressListener.
 */
package com.ixtefen.android.ocha.presentation.view.purchase;

import app.mvp.BaseView;

public interface PurchaseView extends BaseView {

    void setInProgress( boolean inProgress );

    boolean isInProgress();

    void setPurchaseLoader( ProgressListener listener );
}
