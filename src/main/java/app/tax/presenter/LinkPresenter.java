/*
 * Links an account by passing a username, password and secret to an EncryptedSettingUpdateTask,
 * showing progress while it runs. On success it shows a toast, clears progress and reloads the
 * view. On failure it clears progress and picks its reaction from the error code. unsubscribe2
 * also unsubscribes the task.
 */
package app.tax.presenter;

import app.mvp.BasePresenter;

import app.zenrorix.usecase.EncryptedSettingUpdateTask;

import com.ixtefen.android.ocha.domain.exception.NetworkException;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ochapos.th.R;

import rx.Subscriber;

public class LinkPresenter extends BasePresenter<LinkView> {

    /**
     * Set by LinkPresenterBinder; while it is null, both linkAccount and unsubscribe2 throw
     * NullPointerException.
     */
    EncryptedSettingUpdateTask linkRepository;

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        linkRepository.unsubscribe();
    }

    public void linkAccount(String username, String password, String secret) {
        view.setProgress(true);

        // The credentials are set on the task before execute, and each new call overwrites those
        // stored by the previous one.
        linkRepository.setUsername(username);
        linkRepository.setPlainPassword(password);
        linkRepository.setPlainSecret(secret);

        linkRepository.execute(new Subscriber<Boolean>() {

            @Override
            public void onNext(Boolean result) {
                DialogHelper2.showToastById(R.string.oc_link_success);
                view.setProgress(false);
                view.reload();
            }

            @Override
            public void onError(Throwable e) {
                view.setProgress(false);

                // A non-network error maps to -1 and reaches the default failure toast. For
                // example, a NetworkException with code 903 only reloads the view, while 901 and
                // 905 each show their own toast.
                int errorCode = e instanceof NetworkException ? ((NetworkException) e).getErrorCode() : -1;
                switch (errorCode) {
                    case 901:
                        DialogHelper2.showToastById(R.string.oc_link_info_wrong_tip);
                        break;

                    case 903:
                        view.reload();
                        break;

                    case 905:
                        DialogHelper2.showToastById(R.string.oc_link_block_tip);
                        break;

                    default:
                        DialogHelper2.showToastById(R.string.oc_link_fail);
                        break;
                }
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    public LinkPresenter(LinkView view) {
        super(view);
    }

}
