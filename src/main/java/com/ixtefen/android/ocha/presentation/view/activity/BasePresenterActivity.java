/*
 * Adds a typed presenter and a loading view to the edit-text base screen. Subclasses set
 * presenter2 and loadingView. Because getPresenter returns presenter2, BaseActivity's resume,
 * pause and destroy calls reach the subclass presenter rather than the session presenter.
 */
package com.ixtefen.android.ocha.presentation.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.mvp.BasePresenter;
import app.mvp.ResultView;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ochapos.th.R;

public abstract class BasePresenterActivity<V extends BasePresenter> extends EditTextHelperActivity implements ResultView {
    protected View loadingView;

    @Override
    public void hideProgress() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * A result ends the progress shown while it loaded; screens that show the result override this.
     */
    @Override
    public void showResult(Object result) {
        hideProgress();
    }

    @Override
    public void showEmpty() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showErrorText(String message) {
        // A null or empty message falls back to the generic "something went wrong" string; both
        // branches use the same icon resource id.
        if (TextUtils.isEmpty(message)) {
            DialogHelper2.showToastResWithIcon(R.string.oc_label_something_went_wrong, 2131231374);
        } else {
            DialogHelper2.showToastWithIcon(message, 2131231374);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected V presenter2;

    /**
     * Null until a subclass assigns presenter2, and BaseActivity null-checks it before each
     * lifecycle call.
     */
    @Override
    protected BasePresenter getPresenter() {
        return presenter2;
    }

    @Override
    public void showErrorMessage(int messageId) {
        DialogHelper2.showToastById(messageId);
    }
}
