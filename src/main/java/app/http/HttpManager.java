/*
 * Builds, signs and asynchronously sends the logging backend's HTTP calls through one singleton
 * and one lazily built OkHttpClient. Most endpoint methods follow the same sequence. They make a
 * String timestamp and a 20-character nonce, sign them with an access key through signRequest, and
 * put nonstr, access_key, signature and timestamp into the query string with
 * RequestBuilder.buildUrl. They then clear the same RequestParams and refill it as the body.
 * fetchConfigList instead signs every query value through signLogRequest and sends a GET, and all
 * calls finish in enqueueCall.
 */
package app.http;

import android.content.Context;
import android.os.Build;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.dalveren.xlog.LogHelper;
import com.dalveren.xlog.MLog;
import com.dalveren.xlog.interfaces.ResponseListener;
import com.dalveren.xlog.network.response.BaseResponse;
import com.dalveren.xlog.network.response.ConfigResponseList;
import com.dalveren.xlog.network.response.ResponseDataHandleCallBack;
import com.dalveren.xlog.storage.entity.FeedBackObject;
import com.dalveren.xlog.storage.entity.UploadObject;

import app.util.logfile.SignatureUtils;
import app.util.logfile.DateUtils;

import app.logconfig.ServerUrls;

import preferences.AppPreferences;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HTTP 请求管理器
 */
public class HttpManager {


    /**
     * Application context taken from LogHelper once, at construction, so LogHelper must already
     * hold its application before the first getInstance call; it supplies the package name, the
     * device uuid and preferences.
     */
    private Context context;

    /**
     * Created on the first call to getHttpClient and then shared by every request; setHttpClient
     * can replace it.
     */
    private OkHttpClient httpClient;

    /**
     * Signature for the config-list GET: all eight values that fetchConfigList places in the query
     * string, including the log access key, are signed with the log secret key, so any value
     * altered between signing and sending leaves a signature that no longer matches the request.
     */
    private String signLogRequest(String appBundleId,String userId,String nonstr,String timestamp,String email,String phone,String uuid) {
        Map<String, Object> stringObjectMap = new HashMap<>(6);
        stringObjectMap.put("app_bundle_id", appBundleId);
        stringObjectMap.put("user_id", userId);
        stringObjectMap.put("access_key", LogHelper.getInstance().getDomainProvider().provideLogAccessKey());
        stringObjectMap.put("timestamp", timestamp);
        stringObjectMap.put("nonstr", nonstr);
        stringObjectMap.put("email", email);
        stringObjectMap.put("phone", phone);
        stringObjectMap.put("uuid", uuid);
        return SignatureUtils.sign(SignatureUtils.buildSignString(stringObjectMap), LogHelper.getInstance().getDomainProvider().provideLogSecretKey());
    }

    /**
     * Signs only access_key, timestamp and nonstr, so body fields are not covered. isUploadRequest
     * selects the file key pair instead of the log key pair, and the access_key the caller puts in
     * the query must come from the same pair, as uploadFilePart does with the file access key.
     */
    private String signRequest(String nonstr, String timestamp, boolean isUploadRequest) {
        Map<String, Object> stringObjectMap = new HashMap<>(3);
        stringObjectMap.put("access_key", isUploadRequest ? LogHelper.getInstance().getDomainProvider().provideFileAccessKey() : LogHelper.getInstance().getDomainProvider().provideLogAccessKey());
        stringObjectMap.put("timestamp", timestamp);
        stringObjectMap.put("nonstr", nonstr);
        return SignatureUtils.sign(SignatureUtils.buildSignString(stringObjectMap), isUploadRequest ? LogHelper.getInstance().getDomainProvider().provideFileSecretKey() : LogHelper.getInstance().getDomainProvider().provideLogSecretKey());

    }

    public HttpManager() {
        context = LogHelper.getInstance().getApplication();
    }

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile HttpManager instance;

    /**
     * Checks once without the lock and again inside it, so concurrent first callers of getInstance
     * end up sharing a single instance.
     */
    public static HttpManager getInstance() {
        if (instance == null)
            synchronized (HttpManager.class) {
                if (instance == null)
                    instance = new HttpManager();
            }
        return instance;
    }

    /**
     * Builds the client on first call with 30-second connect, read and write timeouts, redirects
     * followed, the User-Agent interceptor and the platform hostname check. A client supplied
     * earlier through setHttpClient is returned as is, without any of these settings.
     */
    private OkHttpClient getHttpClient() {
        if (httpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(chain -> addUserAgent(chain));
            builder.connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .followRedirects(true)
                    .hostnameVerifier((hostname, session) -> verifyHostname(hostname, session));
            httpClient = builder.build();
        }
        return httpClient;
    }

    /**
     * Application interceptor that copies each outgoing request with an added User-Agent header;
     * addHeader appends, so a User-Agent already on the request is kept alongside it.
     */
    private static Response addUserAgent(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().addHeader("User-Agent", "Imooc-Mobile").build());
    }

    /**
     * Logs the request, then hands the call to the Firebase Performance OkHttp wrapper, which
     * records timing and enqueues it asynchronously, so the method returns before any response
     * arrives; the returned Call can cancel it.
     */
    private Call enqueueCall(Request request, ResponseDataHandleCallBack callback) {
        MLog.i("HttpManager", "request:" + request.toString());
        Call call = getHttpClient().newCall(request);
        FirebasePerfOkHttpClient.enqueue(call, callback);
        return call;
    }

    /**
     * 发布公告
     *
     * @param phoneNumber
     * @param title
     * @param description
     * @param images
     * @param videos
     * @param startTime
     * @param endTime
     * @param responseListener
     */
    public void sendAnnouncement(String phoneNumber, String title, String description, String[] images, String[] videos, long startTime, long endTime, int timezone, ResponseListener responseListener) {
        String userId = LogHelper.getInstance().getUserId();
        // The timestamp has to be a String because buildUrl casts every query value to String.
        String timestamp = DateUtils.currentTimestampString();
        String nonstr = SignatureUtils.randomString(20);
        String signature = signRequest(nonstr, timestamp, false);
        RequestParams requestParams = new RequestParams();
        requestParams.put("nonstr", nonstr);
        requestParams.put("access_key", LogHelper.getInstance().getDomainProvider().provideLogAccessKey());
        requestParams.put("signature", signature);
        requestParams.put("timestamp", timestamp);
        // The query string must be built before clear(), because buildUrl reads the current
        // params; after clearing, the same object becomes the JSON body.
        String url = RequestBuilder.buildUrl(ServerUrls.feedbackUrl, requestParams);
        requestParams.clear();
        requestParams.put("user_id", userId);
        requestParams.put("phone", phoneNumber);
        requestParams.put("app_bundle_id", context.getPackageName());
        requestParams.put("uuid", SignatureUtils.getUuid(context));
        requestParams.put("title", title);
        requestParams.put("content", description);
        // String arrays reach the body as a JSON-encoded string, so {"a","b"} is sent as the text
        // ["a","b"], not as a nested array.
        requestParams.put("image_urls", images);
        requestParams.put("video_urls", videos);
        // Epoch-millisecond times are formatted by DateUtils before sending, while timezone goes
        // out as a JSON number.
        requestParams.put("start_time", DateUtils.formatDateTime(startTime));
        requestParams.put("end_time", DateUtils.formatDateTime(endTime));
        requestParams.put("timezone", timezone);
        enqueueCall(RequestBuilder.buildPostRequest(url, requestParams), new ResponseDataHandleCallBack(responseListener, BaseResponse.class));
    }

    /**
     * 发送配置反馈
     *
     * @param configId
     * @param traceStatus
     * @param remark
     * @param responseListener
     */
    public void sendConfigFeedback(int configId, int traceStatus, String remark, ResponseListener responseListener) {
        String userId = LogHelper.getInstance().getUserId();
        String timestamp = DateUtils.currentTimestampString();
        String nonstr = SignatureUtils.randomString(20);
        String signature = signRequest(nonstr, timestamp, false);
        // The app version comes from the stored app_version preference and the OS version from
        // LogHelper; if either is null it is left out of the JSON body, because JSONObject.put
        // with a null value removes the key.
        String device_app_version = AppPreferences.getInstance(context).getString("app_version");
        String device_os_version = LogHelper.getInstance().getOsVersion();
        RequestParams requestParams = new RequestParams();
        requestParams.put("nonstr", nonstr);
        requestParams.put("access_key", LogHelper.getInstance().getDomainProvider().provideLogAccessKey());
        requestParams.put("signature", signature);
        requestParams.put("timestamp", timestamp);
        // Same sign-then-clear sequence as sendAnnouncement: the four auth values go in the URL
        // and the fields below go in the JSON body.
        String url = RequestBuilder.buildUrl(ServerUrls.traceLogUrl, requestParams);
        requestParams.clear();
        requestParams.put("config_id", configId);
        requestParams.put("trace_status", traceStatus);
        requestParams.put("remark", remark);
        requestParams.put("user_id", userId);
        requestParams.put("uuid", SignatureUtils.getUuid(context));
        requestParams.put("os_version", device_os_version);
        requestParams.put("app_version", device_app_version);
        MLog.i("HttpManager", "url: " + url + " traceStatus: " + traceStatus + " remark: " + remark);
        enqueueCall(RequestBuilder.buildPostRequest(url, requestParams), new ResponseDataHandleCallBack(responseListener, FeedBackObject.class));
    }

    /**
     * 注册指定推送渠道的 push token
     *
     * @param token
     * @param responseListener
     */
    public void registerPushToken(String token, ResponseListener responseListener) {
        String timestamp = DateUtils.currentTimestampString();
        String nonstr = SignatureUtils.randomString(20);
        String signature = signRequest(nonstr, timestamp, false);
        RequestParams requestParams = new RequestParams();
        requestParams.put("nonstr", nonstr);
        requestParams.put("access_key", LogHelper.getInstance().getDomainProvider().provideLogAccessKey());
        requestParams.put("signature", signature);
        requestParams.put("timestamp", timestamp);
        String url = RequestBuilder.buildUrl(ServerUrls.deviceTokenUrl, requestParams);
        requestParams.clear();
        requestParams.put("uuid", SignatureUtils.getUuid(context));
        // Integer.parseInt yields an int boxed to Integer, so push_channel is written as the JSON
        // number 1 rather than the string "1".
        requestParams.put("push_channel", Integer.parseInt("1"));
        requestParams.put("device_token", token);
        enqueueCall(RequestBuilder.buildPostRequest(url, requestParams), new ResponseDataHandleCallBack(responseListener));
    }

    /**
     * 上报设备信息进行uuid绑定
     *
     * @param userId
     * @param phoneNumber
     * @param email
     * @param clientVersion
     * @param responseListener
     */
    public void reportDeviceInfo(String userId, String phoneNumber, String email, String clientVersion, ResponseListener responseListener) {
        String device_os_version = LogHelper.getInstance().getOsVersion();
        String timestamp = DateUtils.currentTimestampString();
        String nonstr = SignatureUtils.randomString(20);
        String signature = signRequest(nonstr, timestamp, false);
        // Brand, device and model are joined without separators, so the values abc, d1 and M2 give
        // abcd1M2.
        String deviceName = android.os.Build.BRAND + android.os.Build.DEVICE + android.os.Build.MODEL;
        RequestParams requestParams = new RequestParams();
        requestParams.put("nonstr", nonstr);
        requestParams.put("access_key", LogHelper.getInstance().getDomainProvider().provideLogAccessKey());
        requestParams.put("signature", signature);
        requestParams.put("timestamp", timestamp);
        String url = RequestBuilder.buildUrl(ServerUrls.bindUuidUrl, requestParams);
        requestParams.clear();
        requestParams.put("app_bundle_id", context.getPackageName());
        requestParams.put("user_id", userId);
        requestParams.put("phone", phoneNumber);
        requestParams.put("email", email);
        requestParams.put("platform", Integer.parseInt("1"));
        requestParams.put("os_version", device_os_version);
        requestParams.put("app_version", clientVersion);
        requestParams.put("device_info", deviceName);
        MLog.i("HttpManager", "UUID: " + SignatureUtils.getUuid(context));
        requestParams.put("uuid", SignatureUtils.getUuid(context));
        // Besides the query string, the timestamp also goes in the body here; platform above is a
        // JSON number, and the uuid is read twice, once for the log line and once for the body.
        requestParams.put("timestamp", timestamp);
        enqueueCall(RequestBuilder.buildPostRequest(url, requestParams), new ResponseDataHandleCallBack(responseListener));
    }

    /**
     * 获取配置文件列表
     *
     * @param appPackageName
     * @param responseListener
     */
    public void fetchConfigList(String appPackageName, ResponseListener responseListener) {
        // Each value is read once into a local because the same value must feed both the signature
        // and the query string.
        String userId = LogHelper.getInstance().getUserId();
        String email = LogHelper.getInstance().getEmail();
        String phone = LogHelper.getInstance().getPhone();
        String nonstr = SignatureUtils.randomString(20);
        String timestamp = DateUtils.currentTimestampString();
        String uuid = SignatureUtils.getUuid(context);
        String signature = signLogRequest(appPackageName, userId, nonstr, timestamp, email, phone, uuid);
        RequestParams requestParams = new RequestParams();
        requestParams.put("nonstr", nonstr);
        requestParams.put("user_id", userId);
        requestParams.put("uuid", uuid);
        requestParams.put("phone", phone);
        MLog.i("HttpManager", "userId:" + userId + ",UUID:" + uuid);
        requestParams.put("access_key", LogHelper.getInstance().getDomainProvider().provideLogAccessKey());
        requestParams.put("signature", signature);
        requestParams.put("app_bundle_id", appPackageName);
        requestParams.put("timestamp", timestamp);
        requestParams.put("email", email);
        // Sent as a GET with every field in the query string; buildUrl casts each value to String,
        // so all of these must be Strings.
        enqueueCall(RequestBuilder.buildSimpleGetRequest(ServerUrls.configListUrl, requestParams), new ResponseDataHandleCallBack(responseListener, ConfigResponseList.class));
    }

    /**
     * Sends one chunk of a multipart upload: bytes is the chunk content, while file only supplies
     * the part's file name. It is signed with the file key pair (isUploadRequest true), matching
     * the file access key placed in the query.
     */
    public void uploadFilePart(int uploadId, File file, byte[] bytes, int partIndex, int totalPartCount, ResponseListener responseListener) {
        String timestamp = DateUtils.currentTimestampString();
        String nonstr = SignatureUtils.randomString(20);
        String signature = signRequest(nonstr, timestamp, true);
        RequestParams requestParams = new RequestParams();
        requestParams.put("nonstr", nonstr);
        requestParams.put("access_key", LogHelper.getInstance().getDomainProvider().provideFileAccessKey());
        requestParams.put("signature", signature);
        requestParams.put("timestamp", timestamp);
        String url = RequestBuilder.buildUrl(ServerUrls.multipartUploadUrl, requestParams);
        requestParams.clear();
        requestParams.put("file", file);
        requestParams.put("part_index", partIndex);
        // part_number carries the total part count, not the number of this part; these Integer
        // values become plain form fields.
        requestParams.put("part_number", totalPartCount);
        requestParams.put("upload_id", uploadId);
        enqueueCall(RequestBuilder.buildMultipartRequest(bytes, url, requestParams), new ResponseDataHandleCallBack(responseListener, UploadObject.class));
    }

    /**
     * Reports logFileUrl together with the multipart upload_id; traceId is sent under the key
     * config_id.
     */
    public void reportLogUpload(int traceId, int uploadId, String logFileUrl, ResponseListener responseListener) {
        String userId = LogHelper.getInstance().getUserId();
        String device_app_version = AppPreferences.getInstance(context).getString("app_version");
        String device_os_version = LogHelper.getInstance().getOsVersion();
        String timestamp = DateUtils.currentTimestampString();
        String nonstr = SignatureUtils.randomString(20);
        String signature = signRequest(nonstr, timestamp, false);
        RequestParams requestParams = new RequestParams();
        requestParams.put("nonstr", nonstr);
        requestParams.put("access_key", LogHelper.getInstance().getDomainProvider().provideLogAccessKey());
        requestParams.put("signature", signature);
        requestParams.put("timestamp", timestamp);
        String url = RequestBuilder.buildUrl(ServerUrls.uploadLogInfoUrl, requestParams);
        requestParams.clear();
        requestParams.put("uuid", SignatureUtils.getUuid(context));
        requestParams.put("log_file_url", logFileUrl);
        requestParams.put("user_id", userId);
        requestParams.put("os_version", device_os_version);
        requestParams.put("app_version", device_app_version);
        requestParams.put("config_id", traceId);
        requestParams.put("upload_id", uploadId);
        enqueueCall(RequestBuilder.buildPostRequest(url, requestParams), new ResponseDataHandleCallBack(responseListener));
    }

    /**
     * Checks the host name with the platform's default verifier.
     */
    private static boolean verifyHostname(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    /**
     * Replaces the shared client. Because getHttpClient builds only when the field is null, the
     * replacement is used without the interceptor, timeouts or hostname check, and passing null
     * makes the next request build a fresh default client.
     */
    public void setHttpClient(OkHttpClient httpClient) {
        this.httpClient = httpClient;
    }
}
