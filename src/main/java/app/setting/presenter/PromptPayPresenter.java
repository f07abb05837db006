/*
 * Loads the shop's PromptPay setting, renders a PromptPay QR image for a given value, and saves an
 * edited setting, closing the view with the saved data. The three flows share the view's progress
 * flag as a guard. promptPayInfo holds the PromptPay setting from the last load or completed save,
 * and getPromptPayInfo returns it. unsubscribe2 cancels all three interactors and also clears the
 * progress flag, so a flow cut off midway does not leave the view locked.
 */
package app.setting.presenter;

import address.selection.CompactSetting;
import address.selection.PromptPaySetting;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import app.constant.QrCodeKt;
import app.log5.Logger3;
import app.common.Logger2;
import app.mvp.BasePresenter;
import app.mvp.ProgressSubscriber2;
import app.order.payment.QrCodeGenerateUseCase;
import app.zenrorix.usecase.LoadSettingTask;
import app.zenrorix.usecase.ShopSettingUpdateAndSync;
import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.helper.ErrorMessages;
import com.ixtefen.android.ocha.domain.interactor.order.model.Order;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.setting.ShopImageView;
import com.ochapos.th.R;
import java.io.ByteArrayOutputStream;
import rx.Subscriber;

/**
 * Presenter for the PromptPay settings.
 */
public class PromptPayPresenter extends BasePresenter<ShopImageView> {

    LoadSettingTask settingInteractor;
    ShopSettingUpdateAndSync settingSaver;
    QrCodeGenerateUseCase qrCodeInteractor;

    /**
     * Starts as an empty PromptPaySetting rather than null, so getPromptPayInfo has a value before
     * the first load; a load later replaces it with whatever getPromptPaySetting returns.
     */
    public PromptPaySetting promptPayInfo = new PromptPaySetting();


    /**
     * Constructor
     */
    public PromptPayPresenter(ShopImageView view) {
        super(view);
    }

    /**
     * Unsubscribes the subscriptions used in the interactors.
     */
    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        settingInteractor.unsubscribe();
        settingSaver.unsubscribe();
        qrCodeInteractor.unsubscribe();
        view.setInProgress(false);
    }

    public void generateQrCode(String qrValue) {
        Logger3.info("PromptPayEditPresenter", "generateQRCode");
        if (view.isInProgress()) {
            return;
        }
        view.setInProgress(true);
        qrCodeInteractor.setQrContent(qrValue);

        boolean smallScreen = CommonHelper.isSmallScreen(OchaApp.getInstance().getApplicationContext());

        // The size is chosen on every call: 120 on a small screen, 150 otherwise, and passed to
        // the interactor as is.
        int qrCodeSize = smallScreen ? 120 : 150;

        // The PromptPay logo resource is decoded, re-encoded as PNG and handed over as bytes with
        // its pixel width and height inside an Order; Android ignores the quality argument 0 for
        // PNG, which is lossless.
        final Bitmap bmpPromptPay = BitmapFactory.decodeResource(OchaApp.getInstance().getApplicationContext().getResources(),
                R.drawable.img_logo_prompt_pay_qr);
        ByteArrayOutputStream bosPromptPay = new ByteArrayOutputStream();
        bmpPromptPay.compress(Bitmap.CompressFormat.PNG, 0, bosPromptPay);
        byte[] bytePromptPay = bosPromptPay.toByteArray();

        qrCodeInteractor.setQrContainer(new Order(bytePromptPay, bmpPromptPay.getWidth(), bmpPromptPay.getHeight()));

        Drawable d = ContextCompat.getDrawable(
                OchaApp.getInstance().getApplicationContext(),
                R.drawable.oc_ic_prompt_qr_container);

        // If the container drawable cannot be resolved, the interactor gets a null logo instead of
        // this method failing.
        Bitmap b = d != null ? QrCodeKt.drawableToBitmap(d) : null;

        qrCodeInteractor.setLogo(b);
        qrCodeInteractor.setQrCodeSize(qrCodeSize);
        // A null order clears the flag but keeps the previous QR image.
        qrCodeInteractor.executeWithUnsubscribe(new ProgressSubscriber2<Order>() {
            @Override
            public void onError(Throwable e) {
                Logger3.e("PromptPayEditPresenter", "generateQRCode onError");
                view.setInProgress(false);
            }

            @Override
            public void onNext(Order order) {
                Logger3.info("PromptPayEditPresenter", "generateQRCode onNext");
                view.setInProgress(false);
                if (order != null) {
                    view.setQrImage(QrCodeKt.orderImageToBitmap(order));
                }

            }
        }, true);

    }

    public void loadSetting() {
        Logger3.info("PromptPayEditPresenter", "getSetting");
        if (view.isInProgress()) {
            return;
        }
        view.setInProgress(true);
        settingInteractor.setForceReload(true);

        settingInteractor.execute(new ProgressSubscriber2<CompactSetting>() {
            @Override
            public void onError(Throwable e) {
                Logger3.e("PromptPayEditPresenter", "getSetting onError");
                view.setInProgress(false);
                Logger2.e(e);
                DialogHelper2.showToast(ErrorMessages.getErrorMessage(e));
            }

            @Override
            public void onNext(CompactSetting settings) {
                Logger3.info("PromptPayEditPresenter", "getSetting onNext");
                if (settings != null) {
                    // promptPayInfo is replaced only for non-null settings, and the view is shown
                    // the same field's value.
                    promptPayInfo = settings.getPromptPaySetting();
                    view.showPromptPay(settings.getPromptPaySetting());
                }
                view.setInProgress(false);
            }
        });
    }

    public void updateSetting(final CompactSetting setting) {
        Logger3.info("PromptPayEditPresenter", "updateSetting");
        if (view.isInProgress()) {
            return;
        }
        view.setInProgress(true);
        // The whole given setting is passed with a full save requested.
        settingSaver.setSettingsAndFullSave(setting, true);

        settingSaver.execute(new Subscriber<Boolean>() {
            @Override
            public void onError(Throwable e) {
                Logger3.e("PromptPayEditPresenter", "updateSetting onError");
                Logger2.e(e);
                view.setInProgress(false);
                DialogHelper2.showToast(ErrorMessages.getErrorMessage(e));
            }

            @Override
            public void onNext(Boolean aBoolean) {
                view.setInProgress(false);
            }

            // Under the Rx contract onCompleted runs only after a successful stream, so the view
            // closes only on success; on error it stays open with a toast.
            @Override
            public void onCompleted() {
                Logger3.info("PromptPayEditPresenter", "updateSetting onCompleted");

                // With a null setting, the close passes the previously held promptPayInfo.
                if (setting != null) {
                    promptPayInfo = setting.getPromptPaySetting();
                }
                view.closeWithPromptPay(promptPayInfo);
            }
        });
    }

    public PromptPaySetting getPromptPayInfo() {
        return promptPayInfo;
    }

}
