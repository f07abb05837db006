/*
 * Static setters for CreateBranchPresenter: the CreateShopUseCase becomes createBranchTask and the
 * RequestShopOtp becomes prepareCreateBranchTask, each an unchecked single assignment that may run
 * in either order.
 */
package app.branch;

import app.alsato.CreateShopUseCase;
import app.alsato.RequestShopOtp;

public final class ConfigFieldInjector {
    public static void injectCreateBranchTask(CreateBranchPresenter instance,
                                           CreateShopUseCase createBranchTask) {
        instance.createBranchTask = createBranchTask;
    }

    public static void injectPrepareCreateBranchTask(CreateBranchPresenter instance,
                                             RequestShopOtp prepareCreateBranchTask) {
        instance.prepareCreateBranchTask = prepareCreateBranchTask;
    }
}
