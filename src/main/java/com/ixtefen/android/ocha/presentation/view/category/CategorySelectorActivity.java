/*
 * Lets the user pick one category, or several in multi-choice mode, with an optional "None" row
 * and an optional row for typing a new name. init builds the list and asks the presenter to load,
 * and showItems then rebuilds the rows from the loaded categories. Row clicks update either
 * selectedPosition (single choice) or the selectedCategories map (multi choice). onDoneClicked
 * turns a single-choice pick into categoryId and selectedName, and finishWithResult returns those,
 * or the map's ids, as result extras. The None row comes first when allowed, loaded categories
 * come next, and the new-name row comes last when allowed.
 */
package com.ixtefen.android.ocha.presentation.view.category;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import menu.category.Category;
import app.mvp.BasePresenter;
import app.chain.presenter.ChainShopListPresenter;
import app.chain.presenter.ChainShopListView;

/**
 * Select category to set for an item.
 * User should be able to create new category as well.
 */
public class CategorySelectorActivity extends EditTextHelperActivity implements ChainShopListView {

    OcActionBar actionBar;

    RecyclerView recyclerView;

    /**
     * Holds the incoming selection in single-choice mode and the outgoing one after onDoneClicked;
     * the new-name row matches when this holds NEW_CLIENT_ID.
     */
    String categoryId; // current category id

    String typedName; // category name user just typed, only valid when categoryId is "NEW_CLIENT_ID"

    /**
     * These flags are read from launch extras before init and decide which fixed rows exist and
     * which selection model applies.
     */
    boolean multiChoice = false;

    boolean allowCreateNew = true;

    boolean allowNoneType = true; // None type is for empty category

    /**
     * Preselected ids for multi-choice mode, turned into map entries in showItems.
     */
    ArrayList<String> categoryIds;  // current category id List

    private ChainShopListPresenter presenter;
    private CategoryListAdapter adapter;
    private String selectedName; // When category is selected, we should return the selected name. typedName may be overwrite by other field.
    /**
     * Keyed by clientId, and a present key means selected. Ids from categoryIds start out mapped
     * to a placeholder Category until a loaded category with that id replaces it.
     */
    private Map<String, Category> selectedCategories = new HashMap<>(); // selected categories map


    /**
     * Result extra keys; they match the strings read as launch extras.
     */
    static final String CATEGORY_ID = "CATEGORY_ID";
    static final String CATEGORY_NAME = "CATEGORY_NAME";
    static final String CATEGORY_ID_LIST = "CATEGORY_ID_LIST";

    /**
     * Client ids of the two fixed rows, used to recognize them in the list, in selections and in
     * the result.
     */
    private final static String NONE_CLIENT_ID = "NONE_CLIENT_ID";
    private final static String NEW_CLIENT_ID = "NEW_CLIENT_ID";

    void init() {
        // Without a navigation controller the presenter cannot be injected, so no setup happens at
        // all.
        if (getNavigationController() == null) {
            return;
        }
        presenter = new ChainShopListPresenter(this);
        getNavigationController().inject(presenter);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        final DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.oc_line_divider));
        recyclerView.addItemDecoration(itemDecoration);

        // Built before any data arrives, so it starts with only the fixed rows, with the None row
        // selected when it is allowed.
        adapter = new CategoryListAdapter(this);
        recyclerView.setAdapter(adapter);

        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onNavClick() {
                finish();
            }

            @Override
            public void onActionClick() {
                onDoneClicked();
            }
        });

        // Categories arrive later through showItems; until then the list holds only the
        // fixed rows.
        presenter.loadShops();
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    /**
     * In multi-choice mode the map already holds the result, so only single choice needs resolving
     * here.
     */
    void onDoneClicked() {
        if (!multiChoice) {
            final Category selectedCategory = adapter.getSelectedCategory();
            if (selectedCategory == null) {
                // No selection yields NONE_CLIENT_ID with an empty name.
                categoryId = NONE_CLIENT_ID;
                selectedName = "";
            } else {
                categoryId = selectedCategory.clientId;
                if (NEW_CLIENT_ID.equals(categoryId)) {
                    // The new-name row carries no stored name, so the typed text is returned
                    // instead.
                    selectedName = typedName;
                } else {
                    selectedName = selectedCategory.name;
                }
            }
        }
        finishWithResult();
    }

    @Override
    public void showItems(List<Category> categories) {
        // Rebuilds the multi-choice map on each load so that entries from an earlier load do not
        // survive.
        selectedCategories.clear();
        Category emptyCategory = new Category();
        if (multiChoice && categoryIds != null) {
            // selected category must be in cashed categories
            for (String id : categoryIds) {
                // A preselected None id is dropped when the None row is not allowed.
                if (allowNoneType || !id.equals(NONE_CLIENT_ID)) {
                    selectedCategories.put(id, emptyCategory);
                }
            }

            for (Category category : categories) {
                // Only preselected ids are replaced, and loaded categories not in categoryIds stay
                // unselected. For example, ids [a, x] with loaded categories [a, b] end as a
                // mapped to the loaded a and x still mapped to the placeholder.
                if (selectedCategories.get(category.clientId) != null) {
                    selectedCategories.put(category.clientId, category);
                }
            }
        }

        adapter.setCategories(categories);
    }

    /**
     * Type 1 rows are plain category rows and type 2 is the trailing new-name EditText row. Each
     * bound view carries its adapter position as its tag, which the shared click listener reads
     * back.
     */
    private class CategoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<Category> categories = new ArrayList<>();
        private Context context;
        /**
         * -1 means nothing is selected; populateItems resets it to 0 when the None row exists.
         */
        private int selectedPosition = -1;
        private View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the tag set at bind time.
                int position = (Integer) v.getTag();
                if (outerActivity().multiChoice) {
                    Category newCategory = categories.get(position);
                    // Toggles the clicked category, adding it when absent and removing it when
                    // present, and redraws only that row.
                    if (selectedCategories.get(newCategory.clientId) == null) {
                        selectedCategories.put(newCategory.clientId, newCategory);
                    } else {
                        selectedCategories.remove(newCategory.clientId);
                    }
                    notifyItemChanged(position);
                } else {
                    //single choice
                    if (position != selectedPosition) {
                        setSelectedPosition(position);

                        // Since the editText will get a click event, onFocusChanged will not be invoke.
                        // Force it to request focus from touch

                        String newCategoryName = ((TextView) v).getText().toString().trim();
                        // Done is enabled only when the clicked row shows non-empty text, so
                        // picking the new-name row while it is blank keeps Done disabled.
                        actionBar.setActionRightEnabled(!TextUtils.isEmpty(newCategoryName));
                        v.requestFocusFromTouch();
                    }
                }
            }
        };

        private TextWatcher nameWatcher = new TextWatcher() {
            
            public void afterTextChanged(Editable s) {
                // Stored trimmed on every edit, so onDoneClicked and later rebinds see the latest
                // text.
                typedName = s.toString().trim();
                // Done follows the typed text only while the last row is selected; while another
                // row is selected, typing leaves Done alone.
                if (selectedPosition == categories.size() - 1) {
                    //the last edit one is selected
                    actionBar.setActionRightEnabled(!TextUtils.isEmpty(typedName));
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        };


        public CategoryListAdapter(Context context) {
            this.context = context;
            // populateItems followed by setCategories with an empty list gives the initial fixed
            // rows, plus a selection matching categoryId when that id is a fixed row.
            populateItems();
            setCategories(new ArrayList<Category>());
        }

        private void bindEditViewHolder(EditCategoryViewHolder viewHolder) {
            // The adapter position, not the bind argument, is used for the tag and for the
            // selection test.
            int position = viewHolder.getAdapterPosition();

            viewHolder.editText.setTag(position);
            // Every rebind restores the text from typedName.
            viewHolder.editText.setText(typedName);
            // The selection test differs by mode: multi-choice looks for NEW_CLIENT_ID in the map,
            // while single choice compares with selectedPosition.
            if (multiChoice ? selectedCategories.get(NEW_CLIENT_ID) != null : position == selectedPosition) {
                viewHolder.editText.setSelected(true);
                viewHolder.editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231406, 0);
            } else {
                viewHolder.editText.setSelected(false);
                viewHolder.editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                // An unselected new-name row gives up focus.
                viewHolder.editText.clearFocus();
            }
        }

        private void bindCategoryViewHolder(CategoryViewHolder viewHolder) {
            int position = viewHolder.getAdapterPosition();
            final Category category = categories.get(position);
            viewHolder.titleView.setText(category.name);
            // Single choice marks the picked row with a trailing drawable; multi-choice shows a
            // leading drawable that differs between selected and unselected rows.
            if (!multiChoice) {
                if (position == selectedPosition) {
                    viewHolder.titleView.setSelected(true);
                    viewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231406, 0);
                } else {
                    viewHolder.titleView.setSelected(false);
                    viewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            } else {
                if (selectedCategories.get(category.clientId) != null) {
                    viewHolder.titleView.setSelected(true);
                    viewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(2131231404, 0, 0, 0);
                } else {
                    viewHolder.titleView.setSelected(false);
                    viewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(2131231405, 0, 0, 0);
                }
            }
            // Read by itemClickListener to find the row.
            viewHolder.titleView.setTag(position);
        }

        /**
         * Resets to the fixed rows only; setCategories inserts the loaded categories between them.
         */
        private void populateItems() {
            categories.clear();
            selectedPosition = -1;
            final Category noneType = new Category();
            if (allowNoneType) {
                selectedPosition = 0;
                noneType.name = context.getString(R.string.oc_label_none);
                noneType.clientId = NONE_CLIENT_ID;
                categories.add(0, noneType);
            }
            if (allowCreateNew) {
                final Category newCategory = new Category();
                newCategory.clientId = NEW_CLIENT_ID;
                if (NEW_CLIENT_ID.equals(categoryId)) {
                    newCategory.name = typedName;  // If the current category is not created on server yet, shows text in editText.
                }
                categories.add(newCategory);
            }
        }

        private void setSelectedPosition(int position) {
            int oldSelectedPosition = this.selectedPosition;
            selectedPosition = position;
            // Both rows are redrawn so the old one loses its mark and the new one gains it.
            notifyItemChanged(oldSelectedPosition);
            notifyItemChanged(selectedPosition);
        }

        public Category getSelectedCategory() {
            // Returns null when nothing is selected or the position is past the end of the list.
            if (selectedPosition == -1 || selectedPosition >= categories.size()) {
                return null;
            }
            return categories.get(selectedPosition);
        }

        public void setCategories(List<Category> categories) {
            populateItems();
            // Loaded categories go right after the None row, or first when there is no None row,
            // so the new-name row stays last.
            this.categories.addAll(allowNoneType ? 1 : 0, categories);

            // For example, with None allowed, loaded [A, B] and categoryId equal to B's id, the
            // rows are [None, A, B, New] and selectedPosition becomes 2. Without a match, the
            // value set by populateItems stays: 0 with None, otherwise -1.
            int selectedPosition = 0;
            for (Category category : this.categories) {
                if (category.clientId.equals(CategorySelectorActivity.this.categoryId)) {
                    this.selectedPosition = selectedPosition;
                    break;
                }
                selectedPosition++;
            }
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Type 1 is a category row; any other type is the new-name row.
            if (getItemViewType(position) == 1) {
                bindCategoryViewHolder((CategoryViewHolder) holder);
            } else {
                bindEditViewHolder((EditCategoryViewHolder) holder);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                CategoryViewHolder holder = new CategoryViewHolder(
                        LayoutInflater.from(parent.getContext()).
                                inflate(R.layout.ocha_item_category_selection, parent, false)
                );
                // Listeners are attached once per created holder, not on each bind, and depend on
                // the tag set at bind.
                holder.titleView.setOnClickListener(itemClickListener);
                return holder;
            }
            EditCategoryViewHolder newViewHolder = new EditCategoryViewHolder(
                    LayoutInflater.from(parent.getContext()).
                            inflate(R.layout.ocha_item_edit_category, parent, false)
            );
            // The watcher stays on the EditText when the holder is recycled.
            newViewHolder.editText.addTextChangedListener(nameWatcher);
            newViewHolder.editText.setOnClickListener(itemClickListener);

            //For touching screen after filling edittext
            newViewHolder.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Gaining focus on the new-name row while another row is selected acts as a
                    // click on it, so that row becomes selected.
                    if (hasFocus && selectedPosition != categories.size() - 1) {
                        itemClickListener.onClick(v);
                    }
                }
            });
            return newViewHolder;
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }


        @Override
        public int getItemViewType(int position) {
            // Only when allowCreateNew is set is the last row the EditText row; otherwise every
            // row is type 1.
            return (allowCreateNew && position == categories.size() - 1 ? 2 : 1);
        }

        final CategorySelectorActivity outerActivity() {
            return CategorySelectorActivity.this;
        }
    }

    private static class EditCategoryViewHolder extends RecyclerView.ViewHolder {
        EditText editText;

        public EditCategoryViewHolder(View itemView) {
            super(itemView);
            editText = (EditText) itemView.findViewById(R.id.oc_edit_title);
        }
    }

    private static class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.oc_text_title);
        }
    }

    void finishWithResult() {
        final Intent intent = new Intent();
        if (!multiChoice) {
            intent.putExtra(CATEGORY_ID, categoryId);
            intent.putExtra(CATEGORY_NAME, selectedName);
        } else {
            // The result ids are the map's keys in HashMap iteration order.
            final ArrayList<String> categoryId = new ArrayList<>(selectedCategories.keySet());
            intent.putExtra(CATEGORY_ID_LIST, categoryId);
            // A name is added only when something is selected; it comes from the first key, with
            // the None label used for the None id.
            if (categoryId.size() > 0) {
                String firstCategoryId = categoryId.get(0);
                if (firstCategoryId.equals(NONE_CLIENT_ID)) {
                    intent.putExtra(CATEGORY_NAME, getString(R.string.oc_label_none));
                } else {
                    // For a preselected id that no loaded category matched, this is the
                    // placeholder's name.
                    intent.putExtra(CATEGORY_NAME, selectedCategories.get(firstCategoryId).name);
                }
            }

        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
