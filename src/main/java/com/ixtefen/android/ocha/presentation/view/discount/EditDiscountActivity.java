/*
 * Screen for creating or editing a discount that is either global, with a fixed amount or a
 * percentage, or a percentage applied to chosen categories. The presenter is created in init,
 * which also wires the spinner, type labels and text inputs. In edit mode init asks the presenter
 * to load the discount, and the presenter answers through showItems. Every input change ends in
 * updateSaveButton, which enables the action bar's save action only when the form is valid and
 * differs from the loaded discount. Saving builds or updates a Discount, reconciles its category
 * rules and passes it to presenter.applyDiscount, and finishWithClientId returns the result to the
 * caller.
 */
package com.ixtefen.android.ocha.presentation.view.discount;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.commonui.widget.OcButton;
import com.ixtefen.android.ocha.commonui.widget.OcPercentageEditText;
import com.ixtefen.android.ocha.commonui.widget.OcPriceEditText;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleSpinnerRowView;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DiscountGroup;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DiscountType;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity;
import com.ixtefen.android.ocha.presentation.view.category.CategorySelectorActivity_;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import menu.category.Category;
import app.presenter.discount.DiscountSelectPresenter;
import app.presenter.discount.DiscountSelectView;
import app.model.discount.Discount;
import app.model.discount.DiscountCategoryRule;
import app.mvp.BasePresenter;
import app.report.SessionState;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EditDiscountActivity extends EditTextHelperActivity implements DiscountSelectView {
    OcTitleEditRowView nameRow;

    OcTextView fixedValueView;

    OcPriceEditText priceInput;

    OcTextView percentageView;

    OcPercentageEditText percentageInput;

    OcButton deleteButton;

    OcTitleSpinnerRowView percentageSpinner;

    View progressView;

    View globalContainer;

    ViewGroup categoryContainer;

    OcTextView categoryText;

    OcTextView hintText;

    private DiscountSelectPresenter presenter;

    String discountId;

    OcActionBar actionBar;

    OcTextView valueLabel;

    /**
     * When true, finish plays a slide-out-right exit, onCreate clears the window's dim-behind flag
     * and init swaps the navigation icon.
     */
    boolean slideOutOnFinish = false;

    /**
     * Passed to presenter.applyDiscount on save, while delete always passes false.
     */
    boolean shouldSync = false;

    /**
     * Null in create mode until the first save builds one, and set by showItems in edit mode.
     * updateSaveButton compares the form against it, and save mutates this same object.
     */
    private Discount discount;

    /**
     * Holds a DiscountGroup id, written by the spinner listener and by showItems, and read by
     * updateSaveButton and save.
     */
    private int groupType;
    /**
     * Holds a DiscountType id, switched by tapping a type label or by typing into either value
     * input.
     */
    private int discountType;
    /**
     * The same list instance is kept for the activity's lifetime, since showCategories clears and
     * refills it. It is handed to the category selector as the preselection and turned into rules
     * on save.
     */
    private ArrayList<String> selectedCategoryIds = new ArrayList<>();


    /**
     * The guard skips redundant work, because this also runs on every keystroke in priceInput, so
     * typing a price switches the discount to fixed value.
     */
    private void selectFixedValueType() {
        if (discountType != DiscountType.DISCOUNT_FIXED_VALUE.id) {
            discountType = DiscountType.DISCOUNT_FIXED_VALUE.id;
            fixedValueView.setSelected(true);
            percentageView.setSelected(false);
        }
    }

    private void selectPercentageType() {
        if (discountType != DiscountType.DISCOUNT_PERCENTAGE.id) {
            discountType = DiscountType.DISCOUNT_PERCENTAGE.id;
            percentageView.setSelected(true);
            fixedValueView.setSelected(false);
        }
    }

    /**
     * cids must be non-null because addAll throws on null. Three ids show "3 " plus the categories
     * label. A single id shows categoryName, or leaves the text as it is when the name is null,
     * which is how showItems relies on showClient to fill it later. An empty list clears the text.
     */
    private void showCategories(ArrayList<String> cids, String categoryName) {
        // keep selected categories for later use
        selectedCategoryIds.clear();
        selectedCategoryIds.addAll(cids);

        if (!selectedCategoryIds.isEmpty()) {
            if (selectedCategoryIds.size() > 1) {
                // multiple categories. X categories selected
                categoryText.setText(String.format("%d %s", selectedCategoryIds.size(), getString(R.string.oc_label_categories)));
            } else {
                if (categoryName != null) {
                    categoryText.setText(categoryName);
                }
            }

        } else {
            categoryText.setText("");
        }

        updateSaveButton();
    }

    /**
     * Every exit path sets the save action's enabled state, so this is the only gate for saving,
     * and it runs after each name, value, type, group or category change.
     */
    private void updateSaveButton() {
        String name = nameRow.getContent().trim();
        boolean canSaveDiscount;

        if (TextUtils.isEmpty(name)) {
            // discount name required
            actionBar.setActionRightEnabled(false);
            return;
        }

        // Changing the group also counts as a change, so switching an existing discount between
        // global and category enables save even with the same name.
        boolean nameChanged = discount == null || discount.group != groupType
                || !discount.name.equals(name);

        // normal discount
        if (groupType == DiscountGroup.DISCOUNT_GROUP_GLOBAL.id) {
            // fixed value
            if (discountType == DiscountType.DISCOUNT_FIXED_VALUE.id) {
                // Only a non-empty entry whose price compares equal to zero blocks saving here.
                if (!TextUtils.isEmpty(priceInput.getText().toString().trim()) && priceInput.getPrice().compareTo(BigDecimal.ZERO) == 0) {
                    // amount required
                    actionBar.setActionRightEnabled(false);
                    return;
                }

                BigDecimal baseAmount;
                // A saved percentage discount being switched to fixed value is treated like a new
                // one, so save is enabled. For example, with a saved fixed value of 50 and an
                // unchanged name, typing 50 keeps save disabled and typing 60 enables it.
                // compareTo ignores scale, so 50.00 equals 50.
                if (discount == null || discount.type == DiscountType.DISCOUNT_PERCENTAGE.id) {
                    // first creation case
                    canSaveDiscount = true;
                } else {
                    baseAmount = discount.value;
                    // amount changed
                    canSaveDiscount = priceInput.getPrice().compareTo(baseAmount) != 0 || nameChanged;
                }
                actionBar.setActionRightEnabled(canSaveDiscount);
            } else if (discountType == DiscountType.DISCOUNT_PERCENTAGE.id) {
                // percentage
                if (!TextUtils.isEmpty(percentageInput.getText().toString().trim()) && percentageInput.getPercentage().compareTo(BigDecimal.ZERO) == 0) {
                    // percentage required
                    actionBar.setActionRightEnabled(false);
                    return;
                }

                // first creation discount case
                if (discount == null || discount.type == DiscountType.DISCOUNT_FIXED_VALUE.id) {
                    canSaveDiscount = true;
                } else {
                    // percentage changed
                    canSaveDiscount = percentageInput.getPercentage().compareTo(discount.value) != 0 || nameChanged;
                }
                actionBar.setActionRightEnabled(canSaveDiscount);
            } else {
                actionBar.setActionRightEnabled(false);
            }
        } else if (groupType == DiscountGroup.DISCOUNT_GROUP_CATEGORY.id) {
            // Unlike the global branch, the category branch requires a non-empty percentage.
            if (percentageInput.getText().toString().trim().length() > 0) {
                BigDecimal percentage = percentageInput.getPercentage();
                if (percentage.compareTo(BigDecimal.ZERO) == 0) {
                    actionBar.setActionRightEnabled(false);
                    return;
                }
                // category discount
                boolean hasCategories = selectedCategoryIds != null && !selectedCategoryIds.isEmpty();
                boolean categoryChanged;

                // Only enabled rules represent the saved selection, because save disables dropped
                // rules rather than removing them.
                List<DiscountCategoryRule> enabledRules = new ArrayList<>();
                if (discount != null && discount.hasRules()) {
                    for (DiscountCategoryRule rule : discount.rules) {
                        if (rule.enabled) {
                            enabledRules.add(rule);
                        }
                    }
                }

                if (!hasCategories) {
                    categoryChanged = true;
                } else {
                    // selected categories not match previously saved rules
                    categoryChanged = selectedCategoryIds.size() != enabledRules.size();

                    if (!categoryChanged) {
                        // check details of each saved rules
                        for (DiscountCategoryRule rule : enabledRules) {
                            categoryChanged = !selectedCategoryIds.contains(rule.categoryCid);
                            if (categoryChanged) {
                                break;
                            }
                        }
                    }
                }

                // Without any selected category, save stays disabled even though categoryChanged
                // is true.
                if (!hasCategories) {
                    // category is not selected yet
                    actionBar.setActionRightEnabled(false);
                } else if (discount != null) {
                    // For an existing discount, save is enabled if the categories, the percentage,
                    // or the name or group differ.
                    actionBar.setActionRightEnabled(categoryChanged || percentage.compareTo(discount.value) != 0 || nameChanged);
                } else {
                    actionBar.setActionRightEnabled(true);
                }
            } else {
                actionBar.setActionRightEnabled(false);
            }
        }
    }

    /**
     * Called by the presenter after loadDiscount, and null results are ignored. The discount is
     * stored before any input is filled, so the text watchers fired by filling the inputs run
     * updateSaveButton against the loaded values and find nothing changed.
     */
    @Override
    public void showItems(Discount discount) {
        if (discount == null) {
            return;
        }
        this.discount = discount;
        nameRow.setContent(discount.name);

        // A percentage type is applied before the group branch, so it holds for both global and
        // category discounts.
        if (discount.getDiscountType() == DiscountType.DISCOUNT_PERCENTAGE) {
            discountType = DiscountType.DISCOUNT_PERCENTAGE.id;
            percentageView.setSelected(true);
            if (discount.value.compareTo(BigDecimal.ZERO) > 0) {
                percentageInput.setPercentage(discount.value);
            } else {
                percentageInput.setText("");
            }
        }

        if (discount.group == DiscountGroup.DISCOUNT_GROUP_GLOBAL.id) {
            groupType = DiscountGroup.DISCOUNT_GROUP_GLOBAL.id;
            // Position 0 is the global option, and selecting it can fire the spinner listener from
            // init, which sets containers, labels and hints for that group.
            percentageSpinner.setSelection(0);
            categoryContainer.setVisibility(View.GONE);
            percentageView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.oc_icon_text_selector, 0, 0, 0);


            // A DISCOUNT_NA type is shown and later saved as a fixed value.
            if (discount.getDiscountType() == DiscountType.DISCOUNT_FIXED_VALUE
                    || discount.getDiscountType() == DiscountType.DISCOUNT_NA) {
                discountType = DiscountType.DISCOUNT_FIXED_VALUE.id;

                if (discount.value.compareTo(BigDecimal.ZERO) > 0) {
                    priceInput.setPrice(discount.value);
                } else {
                    priceInput.setText("");
                }
            }

            priceInput.setVisibility(View.VISIBLE);
            percentageInput.setVisibility(View.VISIBLE);

        } else if (discount.group == DiscountGroup.DISCOUNT_GROUP_CATEGORY.id) {
            groupType = DiscountGroup.DISCOUNT_GROUP_CATEGORY.id;
            percentageSpinner.setSelection(1);
            priceInput.setVisibility(View.GONE);
            percentageInput.setVisibility(View.VISIBLE);
            categoryContainer.setVisibility(View.VISIBLE);
            percentageView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }

        // Exactly one enabled rule triggers presenter.loadClient so that showClient can show that
        // category's name. This is needed because showCategories is given a null name here.
        if (discount != null && discount.hasRules()) {
            List<DiscountCategoryRule> rules = discount.getEnabledRules();
            if (rules != null) {
                if (rules.size() == 1) {
                    // load the single category to show its name
                    String cid = rules.get(0).categoryCid;
                    presenter.loadClient(cid);
                }
                // single choice or multiple choices
                ArrayList<String> cids = new ArrayList<>();
                for (DiscountCategoryRule rule : rules) {
                    cids.add(rule.categoryCid);
                }
                showCategories(cids, null);
            }
        }
    }

    /**
     * Returns the discount's client id to the caller under the "DISCOUNT_ID" extra with RESULT_OK.
     */
    @Override
    public void finishWithClientId(String clientId) {
        Intent data = new Intent();
        data.putExtra("DISCOUNT_ID", clientId);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Opens the selector in multi-choice mode with the current ids preselected, using request code
     * 1001.
     */
    public void openCategorySelector() {
        CategorySelectorActivity_.intentBuilder(this)
                .setCategoryIdList(selectedCategoryIds)
                .setMultiChoice(true)
                .startForResult(1001);
    }

    /**
     * overridePendingTransition is called right after super.finish to replace the exit animation,
     * using no enter animation and a slide-out to the right.
     */
    @Override
    public void finish() {
        super.finish();
        if (slideOutOnFinish) {

            overridePendingTransition(0, R.anim.oc_slide_out_right);
        }
    }

    /**
     * Everything below, including creating the presenter and attaching every listener, is skipped
     * when there is no navigation controller.
     */
    void init() {
        if (getNavigationController() == null) {
            return;
        }

        presenter = new DiscountSelectPresenter(this);
        getNavigationController().addPresenter(presenter);

        priceInput.setHint(MoneyFormatter.zeroAmount());
        priceInput.setLongClickable(false);

        percentageInput.setHint("0%");
        percentageInput.setLongClickable(false);
        valueLabel.setText("%");

        String[] surchargeOptions = new String[]{
                getString(R.string.oc_label_normal_discount),
                getString(R.string.oc_label_categorical_discount)};

        // Position 0 is the global ("normal") discount and position 1 is the category discount.
        // showItems selects them in the same order.
        percentageSpinner.setItems(surchargeOptions, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Category mode always uses a percentage, so discountType is forced here, and the
                // value label is built from the raw percentage text.
                if (position == 1) {
                    // category
                    groupType = DiscountGroup.DISCOUNT_GROUP_CATEGORY.id;
                    discountType = DiscountType.DISCOUNT_PERCENTAGE.id;
                    categoryContainer.setVisibility(View.VISIBLE);
                    globalContainer.setVisibility(View.GONE);

                    percentageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    percentageView.setSelected(false);
                    valueLabel.setText(percentageInput.getText().toString().trim() + "%");
                    hintText.setText(getString(R.string.oc_label_create_discount_category_hint));
                    percentageInput.setVisibility(View.VISIBLE);
                    priceInput.setVisibility(View.GONE);
                } else {
                    groupType = DiscountGroup.DISCOUNT_GROUP_GLOBAL.id;
                    globalContainer.setVisibility(View.VISIBLE);
                    categoryContainer.setVisibility(View.GONE);

                    percentageView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.oc_icon_text_selector, 0, 0, 0);
                    // Category mode clears the percentage label's selection, so both highlights
                    // are restored here from discountType.
                    percentageView.setSelected(discountType == DiscountType.DISCOUNT_PERCENTAGE.id);
                    fixedValueView.setSelected(discountType == DiscountType.DISCOUNT_FIXED_VALUE.id);

                    String value;
                    // The label shows the value of the current type, for example "10%" or the
                    // price with the currency symbol.
                    if (discountType == DiscountType.DISCOUNT_PERCENTAGE.id) {
                        value = percentageInput.getText().toString() + "%";
                    } else {
                        value = MoneyFormatter.withCurrencySymbol(priceInput.getPriceText());
                    }
                    valueLabel.setText(value);

                    hintText.setText(getString(R.string.oc_label_discount_create_hint));
                    percentageInput.setVisibility(View.VISIBLE);
                    priceInput.setVisibility(View.VISIBLE);
                }
                updateSaveButton();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Tapping a type label switches the type and refreshes the value label from the input that
        // now applies.
        percentageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPercentageType();
                onPercentageChanged(null, percentageInput.getEditableText());
                updateSaveButton();
            }
        });

        fixedValueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectFixedValueType();
                onPriceChanged();
                updateSaveButton();
            }
        });

        percentageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to the percentage, including programmatic fills, makes percentage the
                // active type.
                selectPercentageType();
                onPercentageChanged(null, percentageInput.getEditableText());
                updateSaveButton();
            }
        });

        priceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to the price, including programmatic fills, makes fixed value the
                // active type.
                selectFixedValueType();
                onPriceChanged();
                updateSaveButton();
            }
        });


        nameRow.setImeOptions(EditorInfo.IME_ACTION_DONE);
        nameRow.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSaveButton();
            }
        });
        // Discount names are limited to 128 characters.
        nameRow.setMaxInputLength(128);


        // An empty or null discountId means create mode, and delete is hidden because there is
        // nothing to delete yet.
        if (TextUtils.isEmpty(discountId)) {
            // create
            actionBar.setTitle(R.string.oc_title_create_discount);
            deleteButton.setVisibility(View.GONE);
        } else {
            // edit
            actionBar.setTitle(R.string.oc_title_edit_discount);
            // Loading is asynchronous. The form is filled later in showItems, and until then
            // save stays disabled by the line below.
            presenter.loadDiscount(discountId);
            deleteButton.setVisibility(View.VISIBLE);
        }

        if (slideOutOnFinish) {
            actionBar.setNavIcon(2131231432);
        }

        // Save starts disabled because the name is empty, and updateSaveButton enables it later.
        actionBar.setActionRightEnabled(false);

        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onActionClick() {
                // First save in create mode builds a new enabled discount with a freshly generated
                // client id, which finishWithClientId later returns.
                if (discount == null) {
                    // create
                    discount = new Discount();
                    discount.clientId = SessionState.generateId();
                    discount.enabled = true;
                }

                // The loaded discount is mutated in place, so it is no longer a record of the
                // saved state after this point.
                discount.name = nameRow.getContent().trim();
                discount.group = groupType;

                if (groupType == DiscountGroup.DISCOUNT_GROUP_GLOBAL.id) {
                    if (discountType == DiscountType.DISCOUNT_FIXED_VALUE.id) {
                        discount.setDiscountType(DiscountType.DISCOUNT_FIXED_VALUE);
                        discount.value = priceInput.getPrice();
                    } else {
                        // percentage
                        discount.setDiscountType(DiscountType.DISCOUNT_PERCENTAGE);
                        discount.value = percentageInput.getPercentage();
                    }

                    // Switching to a global discount disables every category rule but keeps them
                    // in the list.
                    if (discount.rules != null && !discount.rules.isEmpty()) {
                        for (DiscountCategoryRule rule : discount.rules) {
                            rule.enabled = false;
                            rule.isActive = false;
                        }
                    }
                } else if (groupType == DiscountGroup.DISCOUNT_GROUP_CATEGORY.id) {
                    discount.setDiscountType(DiscountType.DISCOUNT_PERCENTAGE);
                    discount.value = percentageInput.getPercentage();

                    // Every existing rule is disabled and indexed by category id. Selected ids
                    // then re-enable their rule or append a new one. For example, rules {A, B}
                    // with selection {B, C} end with A disabled, B re-enabled and C added. No rule
                    // is ever removed, and if two rules share a category id only the last one in
                    // the list can be re-enabled.
                    HashMap<String, DiscountCategoryRule> ruleHashMap = new HashMap<>();
                    if (discount.rules == null) {
                        discount.rules = new ArrayList<>();
                    }
                    for (DiscountCategoryRule rule : discount.rules) {
                        ruleHashMap.put(rule.categoryCid, rule);
                        rule.isActive = false;
                        rule.enabled = false;
                    }

                    if (selectedCategoryIds != null && !selectedCategoryIds.isEmpty()) {
                        // set active and enabled
                        for (String cid : selectedCategoryIds) {
                            DiscountCategoryRule rule = ruleHashMap.get(cid);
                            if (rule == null) {
                                rule = new DiscountCategoryRule(discount.clientId, cid);
                                rule.isActive = true;
                                rule.enabled = true;
                                discount.rules.add(rule);
                            } else {
                                rule.isActive = true;
                                rule.enabled = true;
                            }
                        }
                    }
                }

                // The presenter is expected to call back finishWithClientId to close the screen.
                presenter.applyDiscount(discount, shouldSync);
            }

            @Override
            public void onNavClick() {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dim-behind flag is cleared only for the slide-out presentation.
        if (slideOutOnFinish) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /**
     * Returns null until init has created the presenter.
     */
    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    /**
     * Answers presenter.loadClient and overwrites the category text with that category's name.
     */
    @Override
    public void showClient(Category category) {
        categoryText.setText(category.name);
    }

    /**
     * Any result other than RESULT_OK keeps the previous selection and label unchanged.
     */
    void onCategorySelected(int resultCode, ArrayList<String> categoryIds, String name) {
        if (resultCode == Activity.RESULT_OK) {
            showCategories(categoryIds, name);
        }
    }


    /**
     * The v parameter is not read. The label is the raw text plus "%", so "15" becomes "15%" and
     * an empty field shows just "%".
     */
    void onPercentageChanged(TextView v, Editable s) {
        String value;

        value = s.toString() + "%";


        valueLabel.setText(value);
        updateSaveButton();
    }

    /**
     * An empty price shows only MoneyFormatter.baht, and otherwise the formatted price with the
     * currency symbol.
     */
    void onPriceChanged() {
        String value;
        String priceString = priceInput.getPriceText();

        if (TextUtils.isEmpty(priceString)) {
            value = MoneyFormatter.baht;
        } else {
            value = MoneyFormatter.withCurrencySymbol(priceString);
        }

        valueLabel.setText(value);
        updateSaveButton();
    }

    void confirmDelete() {
        DialogHelper2.showStyledConfirmDialog(this, R.string.oc_button_confirm_delete, R.string.oc_button_yes,
                R.string.oc_button_no, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deleting disables the discount and applies it without sync, regardless
                        // of shouldSync. Ignored until the discount has loaded.
                        if (discount == null) {
                            return;
                        }
                        discount.enabled = false;
                        presenter.applyDiscount(discount, false);
                    }
                }, null);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * GONE rather than INVISIBLE, so the progress view takes no layout space while hidden.
     */
    @Override
    public void setInProgress(boolean show) {
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
