/*
 * Fetches the staff list from ShopService and, when the session is online, writes one local login
 * record per staff user so they can sign in later without the server. Each record combines the
 * staff user's fields with ids, owner mobile number and plan details from SessionState, plus a
 * placeholder token. The list is passed on unchanged, so subscribers see the server data and the
 * local writes are side effects.
 */
package app.login;

import app.report.AppLog;
import app.report.SessionState;

import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.LoginToken;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.shop.api.ShopService;
import staff.StaffUser;
import app.task.BaseTask;

public class FensaTorTask extends BaseTask<List<StaffUser>> {

    /**
     * Source of the staff list; each emitted list runs through the map below.
     */
    private final ShopService staffApi;
    /**
     * Receives one saveStaffLogin call per staff user in online mode.
     */
    private final LoginLocalStore localStore;

    public FensaTorTask(LoginLocalStore localStore,
            ShopService staffApi, BackgroundExecutor executor, SchedulerProvider schedulerProvider) {
        super(executor, schedulerProvider);
        this.localStore = localStore;
        this.staffApi = staffApi;
    }

    @Override
    public Observable<List<StaffUser>> buildObservable() {
        return staffApi.observeStaffList().map(new Func1<List<StaffUser>, List<StaffUser>>() {
            @Override
            public List<StaffUser> call(List<StaffUser> staffUsers) {
                // A null list skips all writes and logs a warning. The null is still returned to
                // subscribers, not turned into an error.
                if (staffUsers != null) {
                    // In offline mode nothing is written, so records from an earlier online sync
                    // stay as they were.
                    if (SessionState.isOfflineMode()) {
                        AppLog.info("[SyncStaff] NO need save STAFF token into our local storage since we're using OffLineLogin now... ");
                    } else {
                        for (StaffUser staff : staffUsers) {
                            GetLoginTokenResponseModel tokenResponseModel = new GetLoginTokenResponseModel();
                            tokenResponseModel.uid = staff.serverId;
                            // Shop and device ids come from the current session, not from the
                            // staff entry. Every record in one sync therefore shares them.
                            tokenResponseModel.shopId = SessionState.getUserId();
                            tokenResponseModel.shopDeviceId = SessionState.getGroupId();
                            tokenResponseModel.userRole = staff.staffRole;
                            // The owner mobile number is taken from SessionState.getOwnerMobileNumber()
                            // and is also the key that saveStaffLogin uses.
                            tokenResponseModel.ownerMobileNumber = SessionState.getOwnerMobileNumber();
                            tokenResponseModel.userName = staff.userName;
                            tokenResponseModel.fullName = staff.fullName;
                            // getLoginResponse is called again for each field and each staff user,
                            // so every record copies the current session's hardware rental,
                            // subscription and store chain.
                            tokenResponseModel.hardwareRental = SessionState.getLoginResponse().hardwareRental;
                            tokenResponseModel.subscription = SessionState.getLoginResponse().subscription;
                            tokenResponseModel.storeChain = SessionState.getLoginResponse().storeChain;
                            // The token carries the staff uid and the fixed string "offline_token"
                            // in place of a server-issued token.
                            LoginToken loginToken = new LoginToken();
                            loginToken.uid = tokenResponseModel.uid;
                            loginToken.loginToken = "offline_token";
                            tokenResponseModel.token = loginToken;

                            // When a staff uid equals the session's shop id, that staff user's
                            // full name also becomes the session full name.
                            if (tokenResponseModel.uid == SessionState.getShopId()) {
                                SessionState.setFullName(staff.fullName);
                            }

                            // The password hash and salt come straight from the server's staff
                            // entry, so a later offline check can compare against them.
                            localStore.saveStaffLogin(
                                SessionState.getOwnerMobileNumber(),
                                staff.userName,
                                staff.finalPwdHash,
                                staff.salt,
                                tokenResponseModel
                            );

                            String info = "[SyncStaff] successfully insert STAFF user-[" + staff.userName
                                    + "] token into our local storage...";
                            AppLog.info(info);
                        }
                    }
                } else {
                    AppLog.warning("SyncStaff failed as there's no staff info existing for HOST-SLAVE mode");
                }
                // The same list instance the service emitted, modified by nothing here.
                return staffUsers;
            }
        });
    }
}
