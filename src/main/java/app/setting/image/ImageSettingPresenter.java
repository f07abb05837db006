/*
 * Shared presenter logic for views that show a QR image. showQrCodeUrl gives the generator its
 * content and size, runs it, and passes the emitted Order to QrCodeKt.orderImageToBitmap for the
 * view. printWith swaps the printer task's image loader and restarts that task. Both
 * package-private task fields must be assigned before these methods or detach run, or the calls
 * throw NullPointerException.
 */
package app.setting.image;

import app.cart2.PrintOnlineQrCodeTask;
import app.constant.QrCodeKt;
import app.log5.Logger3;
import app.mvp.BasePresenter;
import app.order.payment.QrCodeGenerateUseCase;
import app.printer.PrinterConfig;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.domain.interactor.order.model.Order;

import java.io.InputStream;

import rx.Subscriber;
import rx.functions.Func1;

/**
 * Base presenter of views that show a QR image: draws the QR code of a URL into the view and
 * prints through the cashier printer. Both tasks are set by ImageSettingFields before use.
 */
public abstract class ImageSettingPresenter<T extends ImageSettingView> extends BasePresenter<T> {

    private static final String TAG = "ImageSettingPresenter";

    QrCodeGenerateUseCase qrCodeGenerator;
    PrintOnlineQrCodeTask qrCodePrinter;

    public ImageSettingPresenter(T view) {
        super(view);
    }

    /**
     * An empty URL clears the image; otherwise the QR code is drawn at 120 on small screens and
     * 150 elsewhere, and a failed draw clears the image too.
     */
    protected void showQrCodeUrl(String url) {
        if (url == null || url.isEmpty()) {
            view.showImage(null);
            return;
        }
        qrCodeGenerator.setQrContent(url);
        qrCodeGenerator.setQrCodeSize(CommonHelper.isSmallScreen(view.getContext()) ? 120 : 150);
        // Only onNext changes the image on success, so a run that completes without emitting
        // leaves whatever image the view already shows.
        qrCodeGenerator.executeWithUnsubscribe(new Subscriber<Order>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger3.error(TAG, e);
                view.showImage(null);
            }

            @Override
            public void onNext(Order order) {
                view.showImage(QrCodeKt.orderImageToBitmap(order));
            }
        }, true);
    }

    /**
     * Prints the stream that streamLoader makes for the cashier printer config; a print still
     * running is dropped.
     */
    protected void printWith(Func1<PrinterConfig, InputStream> streamLoader) {
        qrCodePrinter.setQrImageLoader(streamLoader);
        qrCodePrinter.resubscribe(true);
    }

    public void detach() {
        // The base subscriptions are stopped first and then both tasks; if either task field is
        // unset, this throws before the later task is stopped.
        unsubscribe2();
        qrCodeGenerator.unsubscribe();
        qrCodePrinter.unsubscribe();
    }
}
