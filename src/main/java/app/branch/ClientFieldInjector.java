/*
 * Lets the caller hand a DaldeDorHomePresenter its collaborators after the presenter already
 * exists: a shop-list task, branch login and logout tasks, two EvvaRix use cases, a cookie jar and
 * a subscription usage task. Each static method takes the target first and sets only its own
 * field, so the calls can come in any order, and repeating one replaces the earlier value. Nothing
 * here runs the stored tasks.
 */
package app.branch;

import app.alsato.GetShopListWithRegion;
import app.alsato.LoginWithBranch;
import app.alsato.Logout;
import app.alnovan.EvvaRixDetailUseCase;
import app.alnovan.EvvaRixListUseCase;
import app.premium.SubscriptionUsageUpdateTask;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;

/**
 * Field setters for DaldeDorHomePresenter; each writes one field and checks nothing, so a null
 * argument leaves that field null.
 */
public final class ClientFieldInjector {

    /**
     * GetShopListWithRegion is kept under the name loadDaldeDorTask.
     */
    public static void injectLoadDaldeDorTask(DaldeDorHomePresenter instance,
                                            GetShopListWithRegion loadDaldeDorTask) {
        instance.loadDaldeDorTask = loadDaldeDorTask;
    }

    /**
     * The list use case goes into loadEvvaRixTask.
     */
    public static void injectLoadEvvaRixTask(DaldeDorHomePresenter instance,
                                           EvvaRixListUseCase loadEvvaRixTask) {
        instance.loadEvvaRixTask = loadEvvaRixTask;
    }

    public static void injectLoginDaldeDorBranchTask(DaldeDorHomePresenter instance,
                                            LoginWithBranch loginDaldeDorBranchTask) {
        instance.loginDaldeDorBranchTask = loginDaldeDorBranchTask;
    }

    public static void injectLogoutFromDaldeDorHomeTask(DaldeDorHomePresenter instance,
                                        Logout logoutFromDaldeDorHomeTask) {
        instance.logoutFromDaldeDorHomeTask = logoutFromDaldeDorHomeTask;
    }

    /**
     * Stores into mCookieJar, whose name carries an m prefix unlike the other fields set here.
     */
    public static void injectCookieJar(DaldeDorHomePresenter instance,
                                       ClearableCookieJar cookieJar) {
        instance.mCookieJar = cookieJar;
    }

    /**
     * Sets updateSubscriptionUsageTask, the field that takes the SubscriptionUsageUpdateTask
     * argument.
     */
    public static void injectClientCache(DaldeDorHomePresenter instance,
                                         SubscriptionUsageUpdateTask updateSubscriptionUsageTask) {
        instance.updateSubscriptionUsageTask = updateSubscriptionUsageTask;
    }

    /**
     * A EvvaRixDetailUseCase is stored as uploadEvvaRixTask.
     */
    public static void injectUploadEvvaRixTask(DaldeDorHomePresenter instance,
                                          EvvaRixDetailUseCase uploadEvvaRixTask) {
        instance.uploadEvvaRixTask = uploadEvvaRixTask;
    }
}
