package app.http2;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Gives access to the parts of OkHttp requests, responses and media types through one interface
 * instead of direct calls.
 */
public interface OkHttpAdapter {
    RequestBody requestBody(Request request);

    Headers requestHeaders(Request request);

    HttpUrl requestUrl(Request request);

    ResponseBody responseBody(Response response);

    int responseCode(Response response);

    Headers responseHeaders(Response response);

    String mediaTypeLabel(MediaType mediaType);

    String mediaTypeName(MediaType mediaType);
}
