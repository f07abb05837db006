/*
 * Static setters that fill two fields of an UpdateBranchProfilePresenter from outside. The
 * UpdateMobileNumber goes into prepareUpdateBranchProfileTask and the UpdateChainShopProfile into
 * updateBranchProfileTask, each by a plain assignment with no null check.
 */
package app.branch;

import app.alsato.UpdateChainShopProfile;
import app.alsato.UpdateMobileNumber;

public final class AuxFieldInjector {
    public static void injectPrepareUpdateBranchProfileTask(UpdateBranchProfilePresenter instance,
                                        UpdateMobileNumber prepareUpdateBranchProfileTask) {
        instance.prepareUpdateBranchProfileTask = prepareUpdateBranchProfileTask;
    }

    public static void injectUpdateBranchProfileTask(UpdateBranchProfilePresenter instance,
                                          UpdateChainShopProfile updateBranchProfileTask) {
        instance.updateBranchProfileTask = updateBranchProfileTask;
    }
}
