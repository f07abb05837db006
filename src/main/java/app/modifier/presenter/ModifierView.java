/*
 * Callbacks that ModifierPresenter drives: progress, completion, the loaded set, its consumption
 * map (null after a failed load), and save errors.
 */
package app.modifier.presenter;

import app.mvp.BaseView;
import app.model.modifier.ModifierSet;
import ingredient.IngredientConsumption;

import java.util.ArrayList;
import java.util.HashMap;

public interface ModifierView extends BaseView {
    void onDone();

    void setInProgress(boolean progress);

    void showModifier(ModifierSet modSet);

    void showModifierMap(HashMap<String, ArrayList<IngredientConsumption>> stringArrayListHashMap);

    void showError(Throwable e);
}
