/*
 * Assigns the ShopAddressLoader that SettingPresenter later runs and unsubscribes.
 */
package app.branch;

import app.zenrorix.usecase.ShopAddressLoader;

public final class PresenterUseCaseInjector {

    public static void injectUseCase(SettingPresenter instance, ShopAddressLoader useCase) {
        instance.useCase = useCase;
    }
}
