/*
 * Loads only the enabled modifier sets through an injected EnabledModifierSetLoader and shows
 * them, with the view's progress toggled around the load. On failure it logs, clears progress and
 * calls onDone, without showing the error.
 */
package app.modifier.presenter;

import app.di3.EnabledModifierSetLoader;
import app.mvp.BasePresenter;
import app.model.modifier.ModifierSet;
import app.common.Logger2;
import rx.Subscriber;

import java.util.List;

public class ItemModifierListPresenter extends BasePresenter<ItemModifierListView> {

    EnabledModifierSetLoader loadAllUseCase;

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        loadAllUseCase.unsubscribe();
    }

    public void loadAll() {
        view.setInProgress(true);
        loadAllUseCase.setEnabledOnly(true);
        loadAllUseCase.executeWithUnsubscribe(new Subscriber<List<? extends ModifierSet>>() {
            @Override
            public void onCompleted() { }

            @Override
            public void onError(Throwable t) {
                Logger2.error(t);
                view.setInProgress(false);
                view.onDone();
            }

            @Override
            public void onNext(List<? extends ModifierSet> modifierSets) {
                Logger2.info("ItemModifier load all set with size: %s",
                                 (modifierSets == null ? "NULL" : modifierSets.size()));
                view.setInProgress(false);
                // The raw List cast turns List<? extends ModifierSet> into the List<ModifierSet>
                // the view takes; the cast is unchecked.
                view.showItemModifiers((List) modifierSets);
            }
        }, true);
    }

    public ItemModifierListPresenter(ItemModifierListView view) {
        super(view);
    }
}
