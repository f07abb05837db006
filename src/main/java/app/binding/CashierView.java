/*
 * View contract with callbacks to show or hide loading, refresh, display category and item string
 * lists and a message, and report the selected index.
 */
package app.binding;

import android.content.Context;

import app.mvp.BaseView;

import java.util.List;

public interface CashierView extends BaseView {
    Context getContext();
    int getSelectedIndex();

    void hideLoading();
    void showLoading();
    void refresh();
    void showCategories(List<String> value);
    void showItems(List<String> items);
    void showMessage(String msg);
}
