/*
 * Static setters that fill ModifierPresenter's four package-private use cases from outside the
 * class. Each presenter method dereferences its own use case, and unsubscribe2 dereferences all
 * four, so every setter must run first or those calls throw NullPointerException.
 */
package app.modifier.presenter;

import app.di3.DeleteModSetUseCase;
import app.di3.ModSetDetailLoader;
import app.di3.ModifierBindingLoader;
import app.di3.SaveModSetUseCase;

public final class ModifierPresenterInjector {
    public ModifierPresenterInjector() {
    }

    public static void injectSaveUseCase(ModifierPresenter instance, SaveModSetUseCase object) {
        instance.saveUseCase = object;
    }

    public static void injectLoadModifierMapUseCase(ModifierPresenter instance, ModifierBindingLoader object) {
        instance.loadModifierMapUseCase = object;
    }

    public static void injectLoadModifierUseCase(ModifierPresenter instance, ModSetDetailLoader object) {
        instance.loadModifierUseCase = object;
    }

    public static void injectDeleteUseCase(ModifierPresenter instance, DeleteModSetUseCase object) {
        instance.deleteUseCase = object;
    }
}
