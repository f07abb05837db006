package app.logconfig;

import com.dalveren.xlog.LogHelper;

/**
 * Each URL is built once, when this class is first loaded, by appending a fixed path to the domain
 * provider's base URL.
 */
public class ServerUrls {

    /**
     * URL to query log config list
     */
    public static String configListUrl = LogHelper.getInstance().getDomainProvider().provideLogServerUrl()+"/v2/app/get_log_config_list";

    /**
     * URL to query log config
     */
    public static String configUrl = LogHelper.getInstance().getDomainProvider().provideLogServerUrl()+"/v2/app/get_log_config";

    /**
     * URL for multipart file upload
     */
    public static String multipartUploadUrl = LogHelper.getInstance().getDomainProvider().provideFileServerUrl()+"/multipart_upload";

    /**
     * URL to upload log info
     */
    public static String uploadLogInfoUrl = LogHelper.getInstance().getDomainProvider().provideLogServerUrl()+"/v2/app/upload_log_info";

    /**
     * URL for upload feedback
     */
    public static String feedbackUrl = LogHelper.getInstance().getDomainProvider().provideLogServerUrl()+"/v2/app/add_feedback_info";


    /**
     * URL for upload bind UUID
     */
    public static String bindUuidUrl = LogHelper.getInstance().getDomainProvider().provideLogServerUrl()+"/v2/app/bind_uuid";

    /**
     * URL for upload device token
     */
    public static String deviceTokenUrl = LogHelper.getInstance().getDomainProvider().provideLogServerUrl()+"/v2/app/upload_device_token";

    /**
     * URL for upload trace log
     */
    public static String traceLogUrl = LogHelper.getInstance().getDomainProvider().provideLogServerUrl()+"/v2/app/add_trace_log";

}
