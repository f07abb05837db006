package app.printing.settings;

import printer.dto.PrinterDto;

import rx.Observable;

public interface PrintSettingsStore {
    boolean setPushTokenUploaded(boolean uploaded);

    /**
     * Returns the stored push-token-uploaded flag, as set through setPushTokenUploaded.
     */
    boolean isPushTokenUploaded();

    /**
     * @return the push token upload data
     */
    PrinterDto getPushTokenData();

    /**
     * @return Observable emitting the result of uploading the push token
     */
    Observable<Boolean> uploadPushToken(PrinterDto data);

    /**
     * Stores the GCM push token
     *
     * @param gcmToken the token
     * @return true
     */
    boolean saveGcmToken(String gcmToken);
}
