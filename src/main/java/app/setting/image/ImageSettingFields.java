/*
 * Static setters that store a QR code generator and a QR code print task into the matching fields
 * of an ImageSettingPresenter from outside the presenter.
 */
package app.setting.image;

import app.cart2.PrintOnlineQrCodeTask;
import app.order.payment.QrCodeGenerateUseCase;

public final class ImageSettingFields<T extends ImageSettingView> {

    public static <T extends ImageSettingView> void injectQrCodeGenerator(ImageSettingPresenter<T> target, QrCodeGenerateUseCase qrCodeGenerator) {
        target.qrCodeGenerator = qrCodeGenerator;
    }

    public static <T extends ImageSettingView> void injectQrCodePrinter(ImageSettingPresenter<T> target, PrintOnlineQrCodeTask qrCodePrinter) {
        target.qrCodePrinter = qrCodePrinter;
    }


}
