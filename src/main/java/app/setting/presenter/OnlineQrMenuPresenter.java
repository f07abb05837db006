/*
 * Drives the online QR menu screen. It loads shop settings and keeps the online-menu setting and
 * shop name as state, then shows or prints a QR code for a menu URL. loadSetting fills shopName
 * and onlineMenuSetting, and the print function reads them later. So printing before a successful
 * load uses the blank OnlineMenuSetting made in the constructor and a null shop name. Showing the
 * code and printing go through ImageSettingPresenter's showQrCodeUrl and printWith.
 */
package app.setting.presenter;

import address.selection.CompactSetting;
import address.selection.OnlineMenuSetting;
import address.selection.ShopProfile;
import app.mvp.ProgressSubscriber2;
import app.zenrorix.usecase.LoadSettingTask;
import app.printer.PrinterConfig;
import app.setting.image.ImageSettingPresenter;
import app.log5.Logger3;
import com.ixtefen.android.ocha.commonui.helper.ErrorMessages;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.helper.ReceiptUtils;
import com.ixtefen.android.ocha.presentation.view.setting.SettingResultView;
import print.data.PaperData;
import app.printing.PrintPayload;
import app.common.Logger2;
import rx.functions.Func1;

import java.io.InputStream;

import javax.inject.Inject;

public class OnlineQrMenuPresenter extends ImageSettingPresenter<SettingResultView> {

    private static final String TAG = "OnlineQrMenuPresenter";
    @Inject
    LoadSettingTask settingInteractor;
    /**
     * Holds the name from the last loaded profile, or an empty string when that profile was null.
     * It stays null until a load delivers a setting.
     */
    public String shopName;
    public OnlineMenuSetting onlineMenuSetting;

    public OnlineQrMenuPresenter(SettingResultView view) {
        super(view);
        // Starting with an empty setting keeps onlineMenuSetting non-null before any load.
        onlineMenuSetting = new OnlineMenuSetting();
    }

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        settingInteractor.unsubscribe();
        // Clears progress after release, because a cancelled load never reaches its own callbacks.
        view.setInProgress(false);
    }

    public void loadSetting() {
        Logger3.debug(TAG, "getSetting");
        // This busy guard drops the call while another request holds the in-progress flag.
        if (view.isInProgress())
            return;
        view.setInProgress(true);
        this.settingInteractor.setForceReload(true);
        // ProgressSubscriber2 supplies the remaining callbacks. Only onNext and onError are
        // overridden here.
        settingInteractor.execute(new ProgressSubscriber2<CompactSetting>() {
            @Override
            public void onNext(CompactSetting compactSetting) {
                Logger3.debug(TAG, "getSetting onNext");
                if (compactSetting != null) {
                    onlineMenuSetting = compactSetting.getOnlineMenuSetting();
                    ShopProfile shopProfile = compactSetting.shopProfile;
                    shopName = shopProfile != null ? shopProfile.name : "";
                    // The shop name is copied into the setting before showResult, so the view gets
                    // both in one object.
                    onlineMenuSetting.shopName = shopName;
                    view.showResult(onlineMenuSetting);
                }
                view.setInProgress(false);

            }

            @Override
            public void onError(Throwable e) {
                Logger3.error(TAG, "getSetting onError");
                view.setInProgress(false);
                Logger2.error(e);
                // The toast text comes from the exception through ErrorMessages rather than a
                // fixed string id.
                DialogHelper2.showToast(ErrorMessages.getErrorMessage(e));
            }
        });
    }

    public void generateQrCode(String menuUrl) {
        // The URL is passed on unchanged, with no checks here.
        showQrCodeUrl(menuUrl);
    }

    public void printQrCode() {
        // printWith is given a function that turns the chosen printer config into a receipt
        // stream.
        printWith(new QrCodePrintFunc());
    }

    /**
     * Reads shopName and onlineMenuSetting when call runs, not when printQrCode was invoked, so a
     * load that finishes in between changes what is printed.
     */
    private class QrCodePrintFunc implements Func1<PrinterConfig, InputStream> {
        @Override
        public InputStream call(PrinterConfig printerConfig) {
            // A null printer config logs a warning and returns a null stream.
            if (printerConfig == null) {
                Logger3.warn(TAG, "Print Online QrCode Printer NULL");
                return null;
            }

            PrintPayload printPayload = new PrintPayload();
            printPayload.shopName = shopName;
            printPayload.onlineMenuSetting = onlineMenuSetting;

            PaperData paperData = printPayload.paperData;
            // Paper data is created only when the payload has none, and is then configured in
            // place on the payload.
            if (paperData == null) {
                paperData = new PaperData();
                printPayload.paperData = paperData;
            }
            // Paper width, driver and the non-Sunmi flag come from the printer config; Sunmi devices get
            // the flag disabled.
            paperData.setMode58(PrinterConfig.isPrinterMode58Value(printerConfig.printerMode))
                    .setDriver6(printerConfig.isDriver6())
                    .setNonSunmiDevice(!printerConfig.sunmiDevice);

            // The content and layout of the QR receipt are built by ReceiptUtils from the payload.
            return ReceiptUtils.makeOnlineQrStream(printPayload);
        }
    }
}
