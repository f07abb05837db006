/*
 * Gives a DaldeDorOtpPresenter all four branch tasks: the create pair, CreateShopUseCase and
 * RequestShopOtp, and the profile-update pair, UpdateChainShopProfile and UpdateMobileNumber. The
 * field names match those that ConfigFieldInjector and AuxFieldInjector set on
 * CreateBranchPresenter and UpdateBranchProfilePresenter. The setters are independent, so the
 * order of calls does not matter.
 */
package app.branch;

import app.alsato.CreateShopUseCase;
import app.alsato.RequestShopOtp;
import app.alsato.UpdateChainShopProfile;
import app.alsato.UpdateMobileNumber;

/**
 * Field setters for DaldeDorOtpPresenter; each writes one field straight, with no null check.
 */
public final class StoreFieldInjector {
    /**
     * A second call replaces the stored task; the earlier one is simply dropped from the field.
     */
    public static void injectCreateBranchTask(DaldeDorOtpPresenter instance,
                                           CreateShopUseCase createShopUseCase) {
        instance.createBranchTask = createShopUseCase;
    }

    public static void injectPrepareCreateBranchTask(DaldeDorOtpPresenter instance,
                                           RequestShopOtp requestShopOtp) {
        instance.prepareCreateBranchTask = requestShopOtp;
    }

    /**
     * UpdateMobileNumber goes into the prepareUpdateBranchProfileTask field.
     */
    public static void injectPrepareUpdateBranchProfileTask(DaldeDorOtpPresenter instance,
                                         UpdateMobileNumber updateMobileNumber) {
        instance.prepareUpdateBranchProfileTask = updateMobileNumber;
    }

    public static void injectUpdateBranchProfileTask(DaldeDorOtpPresenter instance,
                                         UpdateChainShopProfile updateChainShopProfile) {
        instance.updateBranchProfileTask = updateChainShopProfile;
    }
}
