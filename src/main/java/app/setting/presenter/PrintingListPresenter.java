/*
 * Fetches the list of printer models through one interactor and passes it to the view unchanged.
 * Errors are only logged, so the view gets no callback on failure. It does not use the view's
 * progress flag, so repeated calls are not blocked.
 */
package app.setting.presenter;

import app.common.Logger2;
import app.mvp.BasePresenter;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;
import com.ixtefen.android.ocha.presentation.view.setting.PrintingListView;
import java.util.List;
import printer.bond.PrintingModelListUseCase;
import rx.Subscriber;

public class PrintingListPresenter extends BasePresenter<PrintingListView> {

    PrintingModelListUseCase interactor;

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        interactor.unsubscribe();
    }

    public PrintingListPresenter(PrintingListView view) {
        super(view);
    }

    public void loadPrintingList() {
        interactor.executeWithUnsubscribe(new Subscriber<List<Printer>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
            }

            @Override
            public void onNext(List<Printer> printerList) {
                view.showPrintingList(printerList);
            }
        }, true);
    }
}
