/*
 * Turns a RequestParams map into OkHttp requests. buildUrl appends the map's entries as an encoded
 * query string, and the builders produce a GET with that query, a JSON POST body, or a multipart
 * form carrying one byte-array file part. The two short builders at the end are shortcuts that add
 * no headers.
 */
package app.http;

import android.net.Uri;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestBuilder {
    /**
     * Fixed at class load from the current time; it appears only in the Content-Type of the file
     * part, while MultipartBody generates its own boundary for the body itself.
     */
    static String boundary = "----------" + System.currentTimeMillis();
    private static final MediaType  multipartMediaType = MediaType.parse("multipart/form-data;boundary=" + boundary);

    protected static String buildUrl(String url, RequestParams requestParams) {
        StringBuilder stringBuilder = new StringBuilder(url);
        stringBuilder.append("?");
        if (requestParams != null) {
            for (Map.Entry<String, Object> entry : requestParams.params.entrySet()) {
                stringBuilder.append(Uri.encode(entry.getKey()));
                stringBuilder.append("=");
                // Values are cast to String and URL-encoded, so a non-String value throws
                // ClassCastException.
                stringBuilder.append(Uri.encode((String) entry.getValue()));
                stringBuilder.append("&");
            }
        }
        return stringBuilder.substring(0, stringBuilder.length() - 1);
    }

    /**
     * Header values are cast to String like query values, and OkHttp's Headers.Builder.add throws
     * on a null or malformed name or value.
     */
    public static Request buildGetRequest(String url, RequestParams requestParams, RequestParams headerParams) {
        String fullUrl = RequestBuilder.buildUrl(url, requestParams);
        Headers.Builder headersBuilder = new Headers.Builder();
        if (headerParams != null) {
            for (Map.Entry<String, Object> entry : headerParams.params.entrySet()) {
                headersBuilder.add(entry.getKey(), (String) entry.getValue());
            }
        }
        return new  Request.Builder().url(fullUrl).get().headers(headersBuilder.build()).build();
    }

    /**
     * Every File entry becomes a part named file whatever its key, holding bytes rather than the
     * file's contents; requestParams goes only into the body, so url must already carry any query.
     */
    public static Request buildMultipartRequest(byte[] bytes, String url, RequestParams requestParams) {
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);
        if (requestParams != null) {
            for (Map.Entry<String, Object> entry : requestParams.params.entrySet()) {
                if (entry.getValue() instanceof File) {
                    multipartBuilder.addFormDataPart("file", ((File) entry.getValue()).getName(), RequestBody.create(multipartMediaType,bytes));
                } else if (entry.getValue() instanceof Integer || entry.getValue() instanceof String) {
                    // Only File, Integer and String values become form parts; any other type put
                    // into the params is silently dropped from the multipart body.
                    multipartBuilder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return new Request.Builder().url(url).post(multipartBuilder.build()).build();
    }

    /**
     * requestParams must not be null. Integers go as JSON numbers and String arrays as the text of
     * a JSON array; other values are passed to JSONObject.put unchanged, where a null value
     * removes the key. An entry whose put throws is printed and skipped, and the remaining entries
     * are still added.
     */
    public static Request buildJsonPostRequest(String url, RequestParams requestParams, RequestParams headerParams) {
        Set<Map.Entry<String, Object>> entries = requestParams.params.entrySet();
        Iterator<Map.Entry<String, Object>> iterator = entries.iterator();
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray;
        while (iterator.hasNext()) {
            Map.Entry<String, Object> next = iterator.next();
            try {
                if (next.getValue() instanceof Integer) {
                    jsonObject.put(next.getKey(), (int) next.getValue());
                } else if (next.getValue() instanceof String[]) {
                    String[] strings = (String[]) next.getValue();
                    jsonArray = new JSONArray();
                    for (int i = 0; i < strings.length; i++) {
                        jsonArray.put(strings[i]);
                    }
                    jsonObject.put(next.getKey(), jsonArray.toString());
                } else {
                    jsonObject.put(next.getKey(), next.getValue());
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // The media type has no charset, so OkHttp encodes the JSON text as UTF-8.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        Headers.Builder headersBuilder = new Headers.Builder();
        if (headerParams != null) {
            for (Map.Entry<String, Object> entry : headerParams.params.entrySet()) {
                headersBuilder.add(entry.getKey(), (String) entry.getValue());
            }
        }
        Request request = new Request.Builder().url(url).post(requestBody).headers(headersBuilder.build()).build();
        return request;
    }

    /**
     * GET with requestParams encoded into the query string and no extra headers.
     */
    public static Request buildSimpleGetRequest(String url, RequestParams requestParams) {
        return buildGetRequest(url, requestParams, null);
    }

    /**
     * POST with a JSON body and no extra headers; any query parameters must already be in url.
     */
    public static Request buildPostRequest(String url, RequestParams requestParams) {
        return buildJsonPostRequest(url, requestParams, null);
    }
}
