/*
 * Turns an OkHttp callback into a ResponseListener result. onResponse reads the whole body as text
 * and passes it, with the HTTP status, to handleResponse. handleResponse parses a BaseResponse
 * envelope with Gson. On status 200 it converts the envelope's data into the class given at
 * construction and calls onSuccess; any other status becomes an HttpException built from the
 * envelope's own code and message. Empty bodies, parse exceptions and transport failures also
 * reach onFailure, and each error path first notifies the LogHelper internal error handler when
 * one is set.
 */
package com.dalveren.xlog.network.response;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalveren.xlog.LogHelper;
import com.dalveren.xlog.MLog;
import com.dalveren.xlog.interfaces.ResponseListener;
import com.dalveren.xlog.network.exception.HttpException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ResponseDataHandleCallBack<T> implements Callback {

    private static final String TAG = "ResponseDataHandleCallBack";
    public static final int SUCCESS_CODE = 200;
    public static final int NETWORK_ERROR = -1;
    public static final int OTHER_ERROR = -2;
    protected final String EMPTY_MSG = "Empty Response";
    private ResponseListener mListener;
    /**
     * Target type for the envelope's data; the one-argument constructor leaves it null.
     */
    private Class mClass;

    public ResponseDataHandleCallBack(ResponseListener listener) {
        mListener = listener;
    }

    public ResponseDataHandleCallBack(ResponseListener listener, Class clazz) {
        mListener = listener;
        mClass = clazz;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body is read fully into a string before handleResponse runs, so parsing works on
        // text rather than on the open stream.
        handleResponse(response.body().string(), response.code());
    }

    private void handleResponse(String response, int code) {
        if (null == mListener) {
            MLog.e(TAG, "mListener is null");
            return;
        }
        // An empty body is reported as NETWORK_ERROR with the fixed EMPTY_MSG text, and no parse
        // is attempted.
        if (TextUtils.isEmpty(response)) {
            if (null != LogHelper.getInstance().getHandInternalError())
                LogHelper.getInstance().getHandInternalError().handleInternalError("response body is empty!");
            mListener.onFailure(new HttpException(NETWORK_ERROR, EMPTY_MSG));
            return;
        }
        Gson gson = new Gson();
        try {
            BaseResponse<T> BaseResponse = gson.fromJson(response, new TypeToken<BaseResponse<T>>() {
            }.getType());
            if (SUCCESS_CODE == code) {
                Object tClass = null;
                if (BaseResponse.getData() != null) {
                    // The envelope's data is read without its concrete type, so it is written back
                    // to JSON and parsed again as mClass to get a typed object.
                    tClass = gson.fromJson(gson.toJson(BaseResponse.getData()), mClass);
                }
                // A 200 response whose data is null still counts as success and passes null to
                // onSuccess.
                mListener.onSuccess(tClass);
            } else {
                if (null != LogHelper.getInstance().getHandInternalError()) {
                    LogHelper.getInstance().getHandInternalError().handleInternalError("response code is not success!");
                }
                // For non-200 statuses the error code and message come from the response body, not
                // from the HTTP status.
                mListener.onFailure(new HttpException(BaseResponse.getCode(), BaseResponse.getMsg()));
            }
        } catch (Exception e) {
            // Any exception while parsing or converting is reported as OTHER_ERROR carrying the
            // exception's message.
            if (null != LogHelper.getInstance().getHandInternalError())
                LogHelper.getInstance().getHandInternalError().handleInternalError(e.getMessage());
            mListener.onFailure(new HttpException(OTHER_ERROR, e.getMessage()));
            MLog.e(TAG, e.toString());
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Transport failures with no HTTP response are reported as NETWORK_ERROR; with a null
        // listener, only the log entry and the internal error handler run.
        MLog.e(TAG, "onFailure: " + e.getMessage());
        if (null != LogHelper.getInstance().getHandInternalError())
            LogHelper.getInstance().getHandInternalError().handleInternalError(e.getMessage());
        if (null != mListener)
            mListener.onFailure(new HttpException(NETWORK_ERROR, e.getMessage()));
    }


}
