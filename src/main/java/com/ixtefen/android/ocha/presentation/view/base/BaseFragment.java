/*
 * Base fragment that reports errors as toasts through DialogHelper2 and shows or hides a loading
 * view that it finds by id in the fragment's layout.
 */
package com.ixtefen.android.ocha.presentation.view.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ochapos.th.R;

import app.mvp.ResultView;

public class BaseFragment extends Fragment implements ResultView {
    /**
     * Stays null if the layout has no oc_fragment_loading view, and then hideProgress and
     * showEmpty do nothing.
     */
    View loadingView;

    @Override
    public void showErrorText(String errorMsg) {
        DialogHelper2.showToast(errorMsg);
    }

    @Override
    public void showErrorMessage(int res) {
        DialogHelper2.showToastById(res);
    }

    @Override
    public void showResult(Object result) {
    }

    @Override
    public void hideProgress() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmpty() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Looked up here because the fragment's view exists by now, so the loading view can be
        // used only from this point on.
        loadingView = getView().findViewById(R.id.oc_fragment_loading);
    }
}
