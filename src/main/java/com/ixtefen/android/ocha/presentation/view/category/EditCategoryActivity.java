/*
 * Edits the whole category list. init sets up the list and action bar and asks the presenter to
 * load, and showItems fills the adapter and appends one blank row for typing a new category. Row
 * edits come back through the listener, which lets the adapter update its data and then refreshes
 * the affected rows. The done action collects changed categories from the adapter and refuses to
 * save if one is expanded yet disabled. Otherwise it saves them, or just closes when nothing
 * changed.
 */
package com.ixtefen.android.ocha.presentation.view.category;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.commonui.helper.ErrorMessages;
import com.ixtefen.android.ocha.commonui.helper.KeyboardHelper;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;
import app.common.Logger2;
import menu.category.Category;
import app.mvp.BasePresenter;
import app.chain.presenter.ModifierListPresenter;
import app.chain.presenter.ModifierListView;

import java.util.List;

public class EditCategoryActivity extends EditTextHelperActivity implements ModifierListView {

    OcActionBar actionBar;

    Button button;

    RecyclerView recyclerView;

    View progressView;

    CategoryAdapter adapter;

    private ModifierListPresenter presenter;

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onDone() {
        // Closes the screen whenever the presenter calls this.
        finish();
    }


    @Override
    public void showItems(List<Category> categories) {
        // Clearing first keeps reloads from doubling rows, and addItems also resets the originals
        // used for change detection.
        adapter.clearItems();
        adapter.addItems(categories);
        // Added after addItems, so the blank row has no original and only counts as a change once
        // it is named.
        adapter.addItem(new Category());
    }

    @Override
    public void setInProgress(boolean inProgress) {
        progressView.setVisibility(inProgress ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(Throwable e) {
        Logger2.e(e);

        // Falls back to a generic message when no text can be derived from the error.
        String errorMsg = ErrorMessages.getErrorMessage(e);
        if (!TextUtils.isEmpty(errorMsg)) {
            DialogHelper2.showMessageDialog(this, errorMsg);
        } else {
            DialogHelper2.showOkDialog(this, R.string.oc_label_something_went_wrong);
        }
    }

    void init() {
        presenter = new ModifierListPresenter(this);
        getNavigationController().inject(presenter);


        final DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.oc_line_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setCategoryListener(new CategoryItemView.CategoryListener() {
            @Override
            public void onCategoryChanged(Category category, int position, boolean isFocus) {
                // Index of the trailing blank row before the update.
                int originItemCount = adapter.getItemCount() - 1;
                adapter.updateCategory(category, position);
                // Naming the blank row made updateCategory append a new one, so the old and new
                // rows are refreshed together and the list scrolls to the new blank row. For
                // example, with rows 0 to 3, naming blank row 3 gives rows 0 to 4 and refreshes
                // rows 3 and 4.
                if (!TextUtils.isEmpty(category.name) && position == originItemCount) {
                    // RecyclerView rejects adapter notifications while it computes a layout, so
                    // the refresh is skipped then.
                    if (!recyclerView.isComputingLayout()) {
                        adapter.notifyItemRangeChanged(originItemCount, 2);
                    }
                    recyclerView.scrollToPosition(originItemCount + 1);
                } else if (isFocus && !recyclerView.isComputingLayout()) {
                    // Other focused edits, including removals, redraw the whole list.
                    adapter.notifyDataSetChanged();
                }
            }

        });
        recyclerView.setAdapter(adapter);
        presenter.loadModifiers();

        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onNavClick() {
                finish();
            }

            @Override
            public void onActionClick() {
                final List<Category> changedCategory = adapter.getChangedCategories();

                if (changedCategory != null) {
                    for (final Category category : changedCategory) {
                        // A disabled expanded category blocks the whole save with a dialog, and
                        // nothing is saved.
                        if (category.expanded && !category.enabled) {
                            DialogHelper2.showOkDialog(EditCategoryActivity.this, R.string.oc_delivery_cat_can_not_empty);
                            return;
                        }
                    }
                }

                if (changedCategory != null && !changedCategory.isEmpty()) {
                    // Saving goes through the presenter, and the screen stays open until onDone.
                    presenter.saveModifiers(changedCategory);
                } else {
                    finish();
                }
            }
        });
        loadingHelper = new KeyboardHelper(this);
    }
}
