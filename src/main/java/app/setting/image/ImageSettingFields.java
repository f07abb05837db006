package app.setting.image;

import app.cart2.PrintOnlineQrCodeTask;
import app.order.payment.QrCodeGenerateUseCase;

/**
 * Static setters that assign use cases into a presenter's fields from outside it.
 */
public final class ImageSettingFields<T extends ImageSettingView> {

    public static <T extends ImageSettingView> void injectImageLoader(ImageSettingPresenter<T> target, QrCodeGenerateUseCase imageLoader) {
        target.imageLoader = imageLoader;
    }

    public static <T extends ImageSettingView> void injectImageCache(ImageSettingPresenter<T> target, PrintOnlineQrCodeTask imageCache) {
        target.imageCache = imageCache;
    }


}
