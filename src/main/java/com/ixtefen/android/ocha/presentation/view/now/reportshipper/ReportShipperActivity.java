/*
 * A screen that only wires its action bar: the navigation button acts as back, and the action
 * button does nothing.
 */
package com.ixtefen.android.ocha.presentation.view.now.reportshipper;

import com.ixtefen.android.ocha.presentation.view.activity.BasePresenterActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

public class ReportShipperActivity extends BasePresenterActivity<BasePresenter> implements BaseView {

    /**
     * Looks the bar up by id, so the layout holding oc_action_bar must already be set. The
     * subclass calls this from onViewChanged, which runs after setContentView.
     */
    void init() {
        OcActionBar mActionBar = (OcActionBar) findViewById(R.id.oc_action_bar);

        mActionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onNavClick() {
                ReportShipperActivity.this.onBackPressed();
            }

            @Override
            public void onActionClick() {
            }
        });
    }

}
