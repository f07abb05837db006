/*
 * Fetches a risk token as a RiskTask. It first takes a salt and a token payload from
 * RiskTokenService, then sends them through RequestManager for the given business type.
 * handleResponse parses the reply. Outcomes reach the event dispatcher and the optional listener,
 * and failures are also logged. execute() and fetchRiskToken() return null, so the token reaches
 * callers only through the listener.
 */
package com.dalveren.shpssdk.risk;

import android.text.TextUtils;

import com.dalveren.shpssdk.TokenPayload;
import com.dalveren.shpssdk.RiskTokenService;
import com.dalveren.shpssdk.network.RequestCallback;
import com.dalveren.shpssdk.network.RequestManager;
import com.dalveren.shpssdk.network.model.body.RequestBody2;
import com.dalveren.shpssdk.network.model.RiskTokenResult;
import com.dalveren.shpssdk.callback.RiskTokenListener;
import app.common.Logger2;
import com.dalveren.shpssdk.core.Tracker;
import com.dalveren.shpssdk.core.RiskEventDispatcher;
import com.dalveren.shpssdk.core.storage.SettingsStore;
import com.dalveren.shpssdk.core.session.SessionInfo;
import com.dalveren.shpssdk.core.task.RiskTask;
import com.dalveren.shpssdk.util.StringCodec;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RiskTokenFetcher implements RiskTask {
    private final RiskTokenListener listener;
    /**
     * Set just before the request is sent and read in both request callbacks to measure the
     * elapsed milliseconds.
     */
    private long startTime;
    private int bizType;

    public RiskTokenFetcher(int bizType, RiskTokenListener listener) {
        this.listener = listener;
        this.bizType = bizType;
    }

    /**
     * Error may be null or empty; the isEmpty check comes first so contains() is only reached with
     * text. A failure whose text holds the fixed marker is also reported as a certification
     * failure.
     */
    private void handleFailure(int code, String error) {
        // fire action
        RiskEventDispatcher.getInstance().onGetRiskTokenFail(code, error);
        if (!TextUtils.isEmpty(error) && error.contains(StringCodec.decode("243F392730332A3E222327252827333F333523",
                "wwvwuvuvv"))) {
            RiskEventDispatcher.getInstance().onVerifyCertificationFail(error);
        }
        Logger2.logInfo(StringCodec.decode("0513074C", "wvvvvvwwu") + code + StringCodec.decode("5A55", "vuwvvwwvv") + error);
        if (listener != null) {
            listener.onFailure(code, error);
        }
    }

    /**
     * A token counts as received only when the body is non-empty JSON with a data object whose
     * token field is non-empty. Every other case, including malformed JSON, falls through to
     * handleFailure with the result code and the body, or a fixed message when the body is empty.
     */
    private void handleResponse(RiskTokenResult result) {
        String body = result.getBody();
        if (!TextUtils.isEmpty(body)) {
            String riskToken = null;
            try {
                JSONObject bodyJson = new JSONObject(body);
                JSONObject dataJson = bodyJson.optJSONObject(StringCodec.decode("13160317", "wwwvvvwuv"));
                if (dataJson != null) {
                    // Runs whenever the data object exists, even if no token follows; optString
                    // gives an empty string for a missing key.
                    SettingsStore.getInstance().setSessionId(dataJson.optString(StringCodec.decode("1411103E191118", "wwwwwwwuu")));
                    riskToken = dataJson.optString(StringCodec.decode("041C051C23181D1018", "vuvwwwvuv"));
                }
                // save token into cache
                if (!TextUtils.isEmpty(riskToken)) {
                    SettingsStore.getInstance().saveRiskToken(false, riskToken);
                    // fire action
                    RiskEventDispatcher.getInstance().onGetRiskTokenSuccess(riskToken);
                    if (listener != null) {
                        listener.onSuccess(riskToken);
                    }
                    return;
                }
            } catch (JSONException e) {
                Logger2.logError(e);
                e.printStackTrace();
            }
        }
        handleFailure(result.getCode(), TextUtils.isEmpty(body) ? StringCodec.decode("11161E1B", "wwwwvvwwv") : body);
    }

    @Override
    public Object execute() {
        return fetchRiskToken();
    }

    /**
     * onStart fires before any check. A missing salt or a payload whose code is not 1 or whose
     * token is empty fails with -424 before any request is made. Any Throwable during setup,
     * including a null payload, is reported as -425 with its text.
     */
    public Void fetchRiskToken() {
        try {
            if (listener != null) {
                listener.onStart();
            }
            String salt = RiskTokenService.getToken(false);
            if (TextUtils.isEmpty(salt)) {
                handleFailure(-424, StringCodec.decode("195B130707", "wvvuuuwuu"));
                return null;
            }
            TokenPayload payload = RiskTokenService.getTokenPayload(65531);
            if (payload.code != 1 || TextUtils.isEmpty(payload.token)) {
                // The failure message ends with the payload's code, so a code of 3 is appended as
                // 3.
                handleFailure(-424, StringCodec.decode("404040454648", "vuuvwuvuv") + payload.code);
                return null;
            }

            startTime = System.currentTimeMillis();
            RequestManager.getInstance().fetch(bizType, payload.token, new RequestBody2(salt), new RequestCallback() {
                @Override
                public void onStart() {
                    // no need
                }

                @Override
                public void onSuccess(RiskTokenResult result) {
                    // Both callbacks record the elapsed time under their own event key and save
                    // the current session info before handling the outcome.
                    Tracker.track(StringCodec.decode("0244", "vwvuvuuvv"),
                            System.currentTimeMillis() - startTime);
                    SettingsStore.getInstance().saveSessionInfo(SessionInfo.current());
                    handleResponse(result);
                }

                @Override
                public void onFailure(int code, String error) {
                    Tracker.track(StringCodec.decode("0146", "uuvwvvuvu"),
                            System.currentTimeMillis() - startTime);
                    SettingsStore.getInstance().saveSessionInfo(SessionInfo.current());
                    handleFailure(code, error);
                }
            });
        } catch (Throwable e) {
            Logger2.logError(e);
            e.printStackTrace();
            handleFailure(-425, e.toString());
        }
        return null;
    }

    @Override
    public void setParams(HashMap params) {
        //not implement
    }

    @Override
    public String getTag() {
        return StringCodec.decode("2731", "uuuvuwwww");
    }

    @Override
    public void onRelease() {
        //do nothing
    }
}
