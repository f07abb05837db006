/*
 * Keeps push-token state in a byte Cache under fixed keys: a one-byte uploaded flag and the GCM
 * token bytes. It builds the upload DTO from the stored token plus session and device data, and
 * uploads it through PushTokenUploader wrapped in NetworkUtils2.withAuthRetry. Cache failures are
 * logged and swallowed: both setters return true even when the write threw, and readers fall back
 * to false or an empty string.
 */
package app.push.token;

import app.common.DeviceInfo;
import app.common.NetworkUtils2;
import app.gcache.Cache;
import app.printing.settings.PrintSettingsStore;
import app.report.SessionState;

import legacy.LegacyBase;

import app.common.Logger2;
import notification.PushTokenUploader;

import printer.dto.PrinterDto;

import rx.Observable;
import rx.functions.Func1;

public class PushTokenStore implements PrintSettingsStore {

    private Cache storage;

    private PushTokenUploader pushTokenUploader;

    public PushTokenStore(Cache cache, PushTokenUploader pushTokenUploader) {
        this.storage = cache;
        this.pushTokenUploader = pushTokenUploader;
    }

    @Override
    public boolean setPushTokenUploaded(boolean uploaded) {
        try {
            // The flag is stored under the "UPLOADED_PUSH_TOKEN" key as one byte, 1 or 0;
            // isPushTokenUploaded reads the same key.
            storage.put("UPLOADED_PUSH_TOKEN", new byte[]{(byte) (uploaded ? 0x1 : 0x0)});
        } catch (Exception e) {
            Logger2.error(e);
        }
        return true;
    }

    @Override
    public boolean isPushTokenUploaded() {
        try {
            byte[] data = storage.get("UPLOADED_PUSH_TOKEN");
            // Any positive first byte counts as uploaded; a missing key, an empty array or a
            // failed read give false.
            return data != null && data.length >= 1 && data[0] > 0;
        } catch (Exception e) {
            Logger2.error(e);
        }
        return false;
    }

    @Override
    public PrinterDto getPushTokenData() {
        // Fills the DTO as follows: token from getGcmToken, shop id into lastUpdated, user id into
        // id, application type id into port, device key into address and version code into
        // connectionType.
        PrinterDto dto = new PrinterDto();
        dto.token = getGcmToken();
        dto.lastUpdated = SessionState.getShopId();
        dto.id = SessionState.getUserId();
        dto.port = DeviceInfo.getApplicationTypeId();
        dto.address = DeviceInfo.getDeviceKey();
        dto.connectionType = NetworkUtils2.getVersionCode();

        return dto;
    }

    @Override
    public Observable<Boolean> uploadPushToken(PrinterDto data) {
        // Each uploader response maps to TRUE; failures arrive as onError, so false is never
        // emitted.
        return NetworkUtils2.withAuthRetry(pushTokenUploader.uploadPushToken(data))
                .map(new Func1<LegacyBase, Boolean>() {
            @Override
            public Boolean call(LegacyBase legacyBase) {
                return Boolean.TRUE;
            }
        });
    }

    @Override
    public boolean saveGcmToken(String gcmToken) {
        try {
            // A null token throws inside the try and is only logged; the bytes use the platform
            // default charset, which getGcmToken also decodes with.
            storage.put("GCM_TOKEN", gcmToken.getBytes());
        } catch (Exception e) {
            Logger2.error(e);
        }
        return true;
    }

    public String getGcmToken() {
        try {
            byte[] data = storage.get("GCM_TOKEN");
            return data != null && data.length >= 1 ? new String(data) : "";

        } catch (Exception e) {
            Logger2.error(e);
        }
        return "";
    }
}
