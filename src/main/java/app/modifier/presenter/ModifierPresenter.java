/*
 * Runs one modifier set's screen: loading the set, loading a map of IngredientConsumption lists by
 * String key, saving the set after local checks, and deleting it by disabling it. Each action
 * turns the view's progress on, configures one of four injected use cases, then runs it; onNext
 * and onError turn progress off, while onCompleted does nothing. The two loads go through
 * executeWithUnsubscribe with true, while save and delete use execute. All four use cases must be
 * injected through ModifierPresenterInjector first, because unsubscribe2 calls each one.
 */
package app.modifier.presenter;

import app.common.NetworkUtils2;
import app.di3.DeleteModSetUseCase;
import app.di3.ModSetDetailLoader;
import app.di3.ModifierBindingLoader;
import app.di3.SaveModSetUseCase;
import app.mvp.BasePresenter;
import app.model.modifier.ModifierSet;
import com.ixtefen.android.ocha.commonui.helper.ErrorMessages;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ochapos.th.R;
import ingredient.IngredientConsumption;
import app.common.Logger2;
import rx.Subscriber;

import java.util.ArrayList;
import java.util.HashMap;

public class ModifierPresenter extends BasePresenter<ModifierView> {

    SaveModSetUseCase saveUseCase;

    DeleteModSetUseCase deleteUseCase;

    ModSetDetailLoader loadModifierUseCase;

    ModifierBindingLoader loadModifierMapUseCase;


    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        deleteUseCase.unsubscribe();
        saveUseCase.unsubscribe();
        loadModifierUseCase.unsubscribe();
        loadModifierMapUseCase.unsubscribe();
    }

    public ModifierPresenter(ModifierView view) {
        super(view);
    }

    public void deleteModifier(ModifierSet modifier) {
        // mark the modifier set as disabled, then update it
        modifier.enabled = false;
        // enabled has already been set on the caller's own object before the use case runs, and it
        // is not restored if the use case fails.
        view.setInProgress(true);
        deleteUseCase.setModSet(modifier);
        deleteUseCase.execute(new Subscriber<ModifierSet>() {
            @Override
            public void onCompleted() { }

            @Override
            public void onError(Throwable e) {
                Logger2.error(e);
                // On failure the user gets a toast built from the exception, and onDone is not
                // called.
                DialogHelper2.showToast(ErrorMessages.getErrorMessage(e));
                view.setInProgress(false);
            }

            @Override
            public void onNext(ModifierSet modifierSet) {
                view.setInProgress(false);
                view.onDone();
            }
        });
    }

    public void loadModifierMap(String cid) {
        view.setInProgress(true);
        loadModifierMapUseCase.setModSetClientId(cid);
        loadModifierMapUseCase.setEnabledOnly(true);
        loadModifierMapUseCase.setDisableOnLoad(true);
        loadModifierMapUseCase.executeWithUnsubscribe(new Subscriber<HashMap<String, ArrayList<IngredientConsumption>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable t) {
                view.setInProgress(false);
                // On error the view receives null instead of a map, so showModifierMap must accept
                // null.
                view.showModifierMap(null);
            }

            @Override
            public void onNext(HashMap<String, ArrayList<IngredientConsumption>> stringListHashMap) {
                view.setInProgress(false);
                view.showModifierMap(stringListHashMap);
            }
        }, true);
    }

    public void loadModifier(String cid) {
        view.setInProgress(true);
        loadModifierUseCase.setModSetClientId(cid);
        loadModifierUseCase.executeWithUnsubscribe(new Subscriber<ModifierSet>() {
            @Override
            public void onCompleted() { }

            @Override
            public void onError(Throwable e) {
                // A failed load calls onDone and shows no error.
                view.setInProgress(false);
                view.onDone();
            }

            @Override
            public void onNext(ModifierSet modifier) {
                view.setInProgress(false);
                view.showModifier(modifier);
            }
        }, true);
    }

    public void saveModifierOption(ModifierSet modifier, boolean showLoading) {
        // With no network the method shows a toast and returns before any validation or progress.
        if (!NetworkUtils2.isNetworkAvailable()) {
            DialogHelper2.showToastById(R.string.oc_error_network);
            return;
        }

        /* validation */
        // modifier minQuantity
        if (modifier.minQuantity < 0) {
            DialogHelper2.showToastById(R.string.oc_modifier_min_quantity_invalid);
            return;
        }
        // A maxQuantity of 0 skips this check: min 3 with max 2 is rejected, while min 3 with max
        // 0 passes.
        if (modifier.maxQuantity != 0 && modifier.minQuantity > modifier.maxQuantity) {
            DialogHelper2.showToastById(R.string.oc_modifier_min_max_invalid);
            return;
        }
        // Applies only when allowMultipleQuantity is false and options is non-null: minQuantity 3
        // with 2 enabled options is rejected.
        if (!modifier.allowMultipleQuantity && modifier.options != null && modifier.minQuantity > modifier.countEnabledOptions()) {
            DialogHelper2.showToastById(R.string.oc_modifier_min_larger_than_opts);
            return;
        }

        // Every failed check above returns before this line, so validation never leaves progress
        // on.
        view.setInProgress(true);
        saveUseCase.setModSet(modifier);
        // showLoading is passed to setLoadAllModSets unchanged.
        saveUseCase.setLoadAllModSets(showLoading);
        saveUseCase.execute(new Subscriber<ModifierSet>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.setInProgress(false);
                Logger2.error(e);
                view.showError(e);
            }

            @Override
            public void onNext(ModifierSet modSet) {
                view.setInProgress(false);
                view.onDone();
            }
        });
    }

}
