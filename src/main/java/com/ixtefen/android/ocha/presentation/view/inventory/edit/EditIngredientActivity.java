/*
 * Screen to create or edit an inventory ingredient, or only the stock settings of an item, through
 * OrderItemPresenter. An empty ingredientId selects create mode with an initial amount field;
 * otherwise the presenter loads the ingredient and showFirstItem fills the form. isItem locks name
 * and unit and limits save to threshold and active state. The generated subclass fills the fields
 * from extras, binds views, calls init and routes the unit picker's result into onUnitSelected;
 * isSecondary changes window dimming, the nav icon and the exit animation.
 */
package com.ixtefen.android.ocha.presentation.view.inventory.edit;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.helper.DecimalPatternFilter;
import com.ixtefen.android.ocha.commonui.helper.KeyboardHelper;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleSwitchRowView;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import ingredient.Ingredient;

import java.math.BigDecimal;

import app.mvp.BasePresenter;

import app.bill.presenter.OrderItemPresenter;
import app.bill.presenter.OrderItemView2;

import app.stock.StockUnit;

import app.report.StringUtils;

public class EditIngredientActivity extends EditTextHelperActivity implements OrderItemView2 {

    boolean isSecondary = false;

    String ingredientId;

    boolean isItem = false;

    OcActionBar actionBar;

    OcTitleSwitchRowView activeSwitch;

    OcTitleEditRowView nameInput;

    OcTitleContentRowView unitSelector;

    OcTitleEditRowView thresholdInput;

    OcTitleEditRowView initialAmountInput;

    OcTextView deleteButton;

    View loadingSpinner;

    private OrderItemPresenter presenter;
    private StockUnit selectedUnit;
    private Ingredient ingredient;

    /**
     * Picker labels built in onCreate; the first is the localized none label, the rest are unit
     * codes.
     */
    String[] unitOptions;
    String[] unitValues = new String[]{"", "KG", "G", "L", "ML"};

    void onUnitSelected(
            int resultCode,
            String unitCid,
            String unitName,
            long ingredientUsage,
            long itemUsage) {
        // Only RESULT_OK changes anything; a blank client id or name clears the unit and shows the
        // none label, otherwise a new StockUnit is built from the four values.
        if (resultCode == RESULT_OK) {
            if (StringUtils.isEmpty(unitCid) || StringUtils.isEmpty(unitName)) {
                // null unit
                selectedUnit = null;
                unitSelector.setContent(getString(R.string.oc_label_none));
            } else {
                selectedUnit = new StockUnit();
                selectedUnit.clientId = unitCid;
                selectedUnit.name = unitName;
                selectedUnit.ingredientUsage = ingredientUsage;
                selectedUnit.itemUsage = itemUsage;

                unitSelector.setContent(unitName);
            }
        }
    }

    void openUnitSelect() {
        // Request code 1111 must match the case in the subclass's onActivityResult or the picked
        // unit is never applied; the current unit and its client id are passed along to the
        // picker.
        UnitSelectActivity_
                .intent(this)
                .setUnits(unitOptions)
                .setSelectedUnit(selectedUnit)
                .setUnitCid(selectedUnit != null ? selectedUnit.clientId : null)
                .createLauncher(1111);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs inside the subclass's onCreate after extras are read and before the layout is set,
        // so isSecondary is known here and unitOptions exists before init.
        super.onCreate(savedInstanceState);
        if (isSecondary) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        unitOptions = new String[]{
                getString(R.string.oc_label_none),
                "KG",
                "G",
                "L",
                "ML"
        };
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is overridden after super.finish() only for secondary screens.
        if (isSecondary) {
            overridePendingTransition(0, R.anim.oc_slide_out_right);
        }
    }

    void init() {
        // Without a navigation controller nothing is wired: no presenter, listeners or mode setup.
        if (getNavigationController() == null) {
            return;
        }
        presenter = new OrderItemPresenter(this);
        getNavigationController().inject(presenter);

        if (isSecondary) {
            actionBar.setNavIcon(2131231432);
        }

        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onNavClick() {
                finish();
            }

            @Override
            public void onActionClick() {
                save();
            }
        });

        if (StringUtils.isEmpty(ingredientId)) {
            // new ingredient
            actionBar.setTitle(R.string.oc_title_create_ingredient);
            initialAmountInput.setVisibility(View.VISIBLE);
            activeSwitch.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        } else {
            // edit ingredient
            actionBar.setTitle(R.string.oc_title_edit_ingredient);
            initialAmountInput.setVisibility(View.GONE);
            activeSwitch.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            // In edit mode the ingredient loads asynchronously and arrives through showFirstItem;
            // until then save() does nothing.
            presenter.loadFirstItem(ingredientId);
        }

        if (isItem) {
            // edit item stock
            nameInput.setEnabled(false);
            unitSelector.setEnabled(false);
        }

        // Starting state: always enabled in item mode, otherwise only once the name is non-empty.
        actionBar.setActionRightEnabled(isSaveEnabled());

        nameInput.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                actionBar.setActionRightEnabled(isSaveEnabled());
            }
        });
        // The name is capped at 128 characters.
        nameInput.setMaxInputLength(128);

        initialAmountInput.setInputFilter(new DecimalPatternFilter());

        thresholdInput.setInputFilter(new DecimalPatternFilter());

        // Overrides the delete visibility set above: shown only when editing something that is not
        // an item.
        deleteButton.setVisibility(!StringUtils.isEmpty(ingredientId) && !isItem ? View.VISIBLE : View.GONE);

        loadingHelper = new KeyboardHelper(this);
    }

    private boolean isSaveEnabled() {
        // Item mode skips the name check because the name field is locked.
        return isItem || !StringUtils.isEmpty(nameInput.getContent());
    }

    void confirmDelete() {
        DialogHelper2.showStyledConfirmDialog(this, R.string.oc_button_confirm_delete, R.string.oc_button_yes, R.string.oc_button_no, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The yes handler deletes only once a loaded ingredient exists; the no button has
                // no handler.
                if (ingredient != null) {
                    presenter.deleteItem(ingredient);
                }
            }
        }, null);
    }

    private void save() {
        // Ignored in edit mode until the ingredient has loaded.
        if (ingredient == null && !StringUtils.isEmpty(ingredientId)) {
            return;
        }
        // A blank threshold becomes "0", so new BigDecimal below gets a number rather than empty
        // text.
        String threshold = StringUtils.isEmpty(thresholdInput.getContent()) ? "0" : thresholdInput.getContent();
        // After a create, ingredient stays set, so a later save tap in the same screen takes the
        // update branch with that object.
        if (ingredient == null) {
            // create new ingredient
            String initialAmount = StringUtils.isEmpty(initialAmountInput.getContent()) ? "0" : initialAmountInput.getContent();
            ingredient = new Ingredient(nameInput.getContent(), selectedUnit, initialAmount, threshold);
        } else {
            // Name and unit are written only outside item mode; an absent unit is stored as an
            // empty unitCid.
            if (!isItem) {
                ingredient.name = nameInput.getContent();
                ingredient.itemUnit = selectedUnit;
                ingredient.unitCid = selectedUnit == null ? "" : selectedUnit.clientId;
            }
            // Threshold and active state are written on every edit, item or not.
            ingredient.stock.thresholdLow = new BigDecimal(threshold);
            ingredient.isActive = activeSwitch.isChecked();
        }

        // The presenter reports success through onItemSaved, which closes the screen.
        presenter.updateItem(ingredient);
    }

    @Override
    public void showFirstItem(Ingredient i) {
        // Storing the loaded ingredient is what lets save and confirmDelete act in edit mode; a
        // missing unit shows the none label.
        ingredient = i;
        nameInput.setContent(ingredient.name);
        selectedUnit = ingredient.itemUnit;
        if (selectedUnit == null) {
            unitSelector.setContent(getString(R.string.oc_label_none));
        } else {
            unitSelector.setContent(selectedUnit.name);
        }
        thresholdInput.setContent(CommonHelper.stripDecimalZeros(ingredient.stock.thresholdLow));
        activeSwitch.setChecked(ingredient.isActive);
    }

    @Override
    public void onItemSaved() {
        finish();
    }
}
