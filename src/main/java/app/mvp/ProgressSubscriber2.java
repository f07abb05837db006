/*
 * Rx subscriber that hides a result view's progress indicator on each item, on completion and on
 * error. On error it also logs the throwable and shows either the message resolved from the error
 * or a generic string resource.
 */
package app.mvp;

import app.report.StringUtils;

import com.ixtefen.android.ocha.commonui.helper.ErrorMessages;
import com.ochapos.th.R;

import app.common.Logger2;
import rx.Subscriber;

public class ProgressSubscriber2<T> extends Subscriber<T> {

    ResultView view;

    public ProgressSubscriber2(ResultView view){
        this.view = view;
    }

    @Override
    public void onCompleted() {
        if (view != null) {
            view.hideProgress();
        }
    }

    @Override
    public void onError(Throwable e) {
        Logger2.error(e);

        if (view != null) {
            view.hideProgress();
            String errorMsg = ErrorMessages.getErrorMessage(e);
            // An empty or missing resolved message falls back to the generic "something went
            // wrong" string resource.
            if (!StringUtils.isEmpty(errorMsg)) {
                view.showErrorText(errorMsg);
            } else {
                view.showErrorMessage(R.string.oc_label_something_went_wrong);
            }
        }
    }

    @Override
    public void onNext(T result) {
        if (view != null) {
            view.hideProgress();
        }
    }

    /**
     * With this constructor the view stays null, so each callback skips its UI work.
     */
    public ProgressSubscriber2() {
    }
}
