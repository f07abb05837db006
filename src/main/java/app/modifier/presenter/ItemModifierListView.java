/*
 * Callbacks that ItemModifierListPresenter uses: show modifier sets, toggle progress, and onDone,
 * which it calls after a failed load.
 */
package app.modifier.presenter;

import app.mvp.BaseView;
import app.model.modifier.ModifierSet;

import java.util.List;

public interface ItemModifierListView extends BaseView {
    void showItemModifiers(List<ModifierSet> modSets);

    void onDone();

    void setInProgress(boolean progress);
}
