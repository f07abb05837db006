/*
 * Creates or edits a modifier set through ModifierPresenter. init, run once the views and
 * modifierId are set, creates the presenter and starts either an empty set or a load. A load comes
 * back through showModifier and, in recipe mode, showModifierMap. Per-option ingredients are
 * edited in EditOptionIndActivity and return through onOptionsResult. On Done, saveModifier copies
 * the form into the set and passes it to the presenter. onDone, setInProgress and showError are
 * the presenter's callbacks.
 */
package com.ixtefen.android.ocha.presentation.view.item.modifier;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.modifier.ModifierOption;
import app.model.modifier.ModifierSet;
import app.modifier.presenter.ModifierPresenter;
import app.modifier.presenter.ModifierView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleSwitchRowView;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ItemStockType;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.activity.BasePresenterActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.google.gson.Gson;
import com.ochapos.th.R;

import ingredient.IngredientConsumption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Screen for creating or editing one modifier set: its name, options, quantity limits and, when
 * it manages a recipe, the ingredients each option consumes. A null modifierId creates a new set.
 */
public class EditModifierActivity extends BasePresenterActivity<ModifierPresenter> implements ModifierView {

    private static final int REQUEST_OPTION_INGREDIENTS = 4098;

    String modifierId;

    OcActionBar actionBar;
    OcTitleEditRowView nameRow;
    RecyclerView optionsRecycler;
    OcTitleSwitchRowView allowMultipleSwitch;
    OcTitleEditRowView maxQuantityRow;
    OcTitleEditRowView minQuantityRow;
    OcTextView manageRecipeLabel;
    View manageRecipeToggle;
    OcTextView deleteButton;
    View progressView;

    private ModifierSet modifierSet;
    private ModifierOptionsAdapter optionsAdapter;
    /**
     * Options deleted from the list, kept so saveModifier sends them along with the options still
     * shown.
     */
    private final List<ModifierOption> removedOptions = new ArrayList<>();
    /**
     * Option clientId to the ingredients it consumes; null until loaded or edited.
     */
    private HashMap<String, ArrayList<IngredientConsumption>> optionIngredients;
    private final Gson gson = new Gson();

    void init() {
        // With no navigation controller, nothing is set up: no presenter, no list and no action
        // bar listener.
        if (getNavigationController() == null) {
            return;
        }
        presenter2 = new ModifierPresenter(this);
        getNavigationController().inject(presenter2);

        boolean isNew = TextUtils.isEmpty(modifierId);
        // A new set is built with no id; an existing one is built from modifierId until
        // showModifier replaces it.
        modifierSet = isNew ? new ModifierSet() : new ModifierSet(modifierId);
        // Starts empty so the adapter and saveModifier never see null options.
        modifierSet.options = new ArrayList<>();

        optionsAdapter = new ModifierOptionsAdapter(modifierSet.clientId, true,
                new ModifierOptionsAdapter.ModifierOptionsListener() {
                    @Override
                    public void onOptionChanged(ModifierOption option) {
                    }

                    @Override
                    public void onOptionAdded(ModifierOption option) {
                    }

                    @Override
                    public void onOptionRemoved(ModifierOption option) {
                        // Only removals are tracked here; changed and added options are read back
                        // from the adapter on save.
                        removedOptions.add(option);
                    }
                });
        optionsRecycler.setLayoutManager(new LinearLayoutManager(this));
        optionsRecycler.setAdapter(optionsAdapter);
        nameRow.setMaxInputLength(255);

        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onActionClick() {
                saveModifier();
            }

            @Override
            public void onNavClick() {
                finish();
            }
        });

        if (isNew) {
            deleteButton.setVisibility(View.GONE);
            optionsAdapter.setOptions(modifierSet.options);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
            // The form is filled later, when the presenter calls showModifier.
            presenter2.loadModifier(modifierId);
        }
    }

    /**
     * Surrounding spaces are trimmed, and text that is not a whole number gives 0, e.g. " 3 "
     * gives 3 and "abc" gives 0.
     */
    private static int parseQuantity(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private boolean isManageRecipe() {
        // Recipe mode lives only in the toggle's selected state, so it is read from the view on
        // save.
        return manageRecipeToggle.isSelected();
    }

    private void setManageRecipe(boolean selected) {
        manageRecipeToggle.setSelected(selected);
        manageRecipeLabel.setSelected(selected);
    }

    /**
     * Writes the form into the set and hands it to the presenter, which validates and saves it.
     * Removed options go along disabled; each option carries its ingredients only in recipe mode.
     */
    private void saveModifier() {
        modifierSet.name = nameRow.getContent().trim();
        modifierSet.allowMultipleQuantity = allowMultipleSwitch.isChecked();
        modifierSet.maxQuantity = parseQuantity(maxQuantityRow.getContent());
        modifierSet.minQuantity = parseQuantity(minQuantityRow.getContent());
        modifierSet.stockType = isManageRecipe() ? ItemStockType.ITEM_MANAGE_RECIPE.id : ItemStockType.ITEM_NA.id;

        List<ModifierOption> options = new ArrayList<>(optionsAdapter.getOptions());
        // Removed options are appended after the shown ones.
        options.addAll(removedOptions);
        for (ModifierOption option : options) {
            option.modSetClientId = modifierSet.clientId;
            // In recipe mode each option takes its list from the map, or null if the option has no
            // entry; this applies only once a map has been loaded or edited.
            if (isManageRecipe() && optionIngredients != null) {
                option.consumptions = optionIngredients.get(option.clientId);
            } else if (option.consumptions != null) {
                for (IngredientConsumption consumption : option.consumptions) {
                    consumption.enabled = false;
                }
            }
        }
        modifierSet.options = options;
        // The second argument is true when no modifierId was given, meaning a new set.
        presenter2.saveModifierOption(modifierSet, TextUtils.isEmpty(modifierId));
    }

    void confirmDelete() {
        // There is nothing to delete before init has built a set.
        if (modifierSet == null) {
            return;
        }
        DialogHelper2.showConfirmDialog(this, getString(R.string.oc_button_confirm_delete),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Deletion runs only when the confirm button is pressed.
                        presenter2.deleteModifier(modifierSet);
                    }
                }, null);
    }

    void toggleManageRecipe() {
        setManageRecipe(!isManageRecipe());
    }

    /**
     * Opens the per-option ingredient editor for the options shown now; the result comes back
     * under request code 4098.
     */
    void openOptionEditor() {
        ArrayList<String[]> optionList = new ArrayList<>();
        for (ModifierOption option : optionsAdapter.getOptions()) {
            // Each entry holds the option's clientId, then its name.
            optionList.add(new String[]{option.clientId, option.name});
        }
        EditOptionIndActivity_.EditOptionIndIntentBuilder builder = EditOptionIndActivity_.createIntentBuilder(this)
                .setModSetClientId(modifierSet.clientId)
                .setOptionList(optionList);
        if (optionIngredients != null) {
            // The current map is passed so the editor starts from the ingredients already chosen.
            builder.setAllOptionBindingString(gson.toJson(optionIngredients));
        }
        builder.startForResult(REQUEST_OPTION_INGREDIENTS);
    }

    void onOptionsResult(int resultCode, String ingredientsJson) {
        if (resultCode != RESULT_OK) {
            return;
        }
        if (TextUtils.isEmpty(ingredientsJson)) {
            // An OK result with no JSON clears every option's ingredients.
            optionIngredients = new HashMap<>();
        } else {
            optionIngredients = gson.fromJson(ingredientsJson, EditOptionIndActivity.MAP_TYPE);
        }
        // Recipe mode switches on only if some option has ingredients, and off if the map came
        // back empty.
        setManageRecipe(!optionIngredients.isEmpty());
    }

    @Override
    public void showModifier(ModifierSet modSet) {
        // A null set closes the screen.
        if (modSet == null) {
            finish();
            return;
        }
        modifierSet = modSet;
        if (modifierSet.options == null) {
            modifierSet.options = new ArrayList<>();
        }
        nameRow.setContent(modSet.name);
        allowMultipleSwitch.setChecked(modSet.allowMultipleQuantity);
        maxQuantityRow.setContent(CommonHelper.formatInt(modSet.maxQuantity));
        minQuantityRow.setContent(CommonHelper.formatInt(modSet.minQuantity));
        // The adapter now shows the loaded set's own list of options.
        optionsAdapter.setOptions(modifierSet.options);
        setManageRecipe(modSet.stockType == ItemStockType.ITEM_MANAGE_RECIPE.id);
        if (isManageRecipe()) {
            // The ingredient map is fetched only for sets already in recipe mode.
            presenter2.loadModifierMap(modSet.clientId);
        }
    }

    @Override
    public void showModifierMap(HashMap<String, ArrayList<IngredientConsumption>> map) {
        // A null map leaves optionIngredients as it was.
        if (map != null) {
            optionIngredients = map;
        }
    }

    @Override
    public void onDone() {
        finish();
    }

    @Override
    public void setInProgress(boolean progress) {
        progressView.setVisibility(progress ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(Throwable e) {
        DialogHelper2.showError(e);
    }
}
