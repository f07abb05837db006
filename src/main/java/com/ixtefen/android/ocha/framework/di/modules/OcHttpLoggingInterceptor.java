/*
 * An OkHttp interceptor that writes each request and response to a logger, with the detail set by
 * the level: NONE passes the call through, BASIC logs the request and status lines, HEADERS adds
 * the headers, and BODY adds the bodies. Credential headers are masked. Bodies with a
 * Content-Encoding other than identity or gzip are left out, and gzip response bodies are
 * decompressed for the log only. A body is printed only when its first code points look like text,
 * and a response body of 100 KiB or more is reported by size instead of printed. The response
 * stays readable for callers because only copies of its buffer are consumed.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;

public final class OcHttpLoggingInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * 102400 bytes (100 KiB). A plain-text response body of this size or larger is reported by
     * size only.
     */
    private static final Long MAX_BODY_BYTES = 102400L;
    /**
     * volatile so a replaced set is seen by calls on other threads.
     */
    private volatile Set<String> redactedHeaders = defaultRedactedHeaders();
    private final HttpLoggingInterceptor.Logger logger;
    private volatile HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.NONE;

    private static Set<String> defaultRedactedHeaders() {
        // The set ignores case, so "cookie" or "AUTHORIZATION" are masked as well.
        Set<String> names = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        names.add("Authorization");
        names.add("Proxy-Authorization");
        names.add("Cookie");
        names.add("Set-Cookie");
        return Collections.unmodifiableSet(names);
    }

    private static boolean isEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        // Gzip counts as not encoded here because the response path decompresses it for the log.
        // Any other encoding, such as br, is omitted.
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity") && !contentEncoding.equalsIgnoreCase("gzip");
    }

    static boolean isPlainText(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            // Checks at most the first 64 bytes and 16 code points, so large bodies are tested
            // cheaply.
            buffer.copyTo(prefix, 0L, buffer.size() < 64 ? buffer.size() : 64);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    return true;
                }
                int codePoint = prefix.readUtf8CodePoint();
                // A control character other than whitespace marks the body as binary. For example,
                // "{\"a\":1}\n" passes, while a NUL character fails.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false;
        }
    }

    private void logHeader(Headers headers, int i) {
        String value;
        if (this.redactedHeaders.contains(headers.name(i))) {
            // The header name still appears, but the value is replaced by a fixed mask.
            value = "██";
        } else {
            value = headers.value(i);
        }
        this.logger.log(headers.name(i) + ": " + value);
    }

    public OcHttpLoggingInterceptor(HttpLoggingInterceptor.Logger logger) {
        this.logger = logger;
    }

    public OcHttpLoggingInterceptor setLevel(HttpLoggingInterceptor.Level level) {
        if (level != null) {
            this.level = level;
            return this;
        }
        // A null level is rejected, so intercept never has to handle null.
        throw new NullPointerException("level == null. Use Level.NONE instead.");
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        String protocolSuffix;
        // The level is read once, so a setLevel call from another thread cannot change behaviour
        // in the middle of one exchange.
        HttpLoggingInterceptor.Level currentLevel = this.level;
        Request request = chain.request();
        if (currentLevel == HttpLoggingInterceptor.Level.NONE) {
            return chain.proceed(request);
        }

        // BODY implies HEADERS. Both flags are 0 at BASIC, and the early return has already
        // handled NONE.
        int logBody = currentLevel == HttpLoggingInterceptor.Level.BODY ? 1 : 0;
        int logHeaders = logBody != 0 || currentLevel == HttpLoggingInterceptor.Level.HEADERS ? 1 : 0;

        RequestBody requestBody = request.body();
        int hasRequestBody = requestBody != null ? 1 : 0;

        Connection connection = chain.connection();
        Protocol protocol = null;

        if (connection != null) {
            protocol = connection.protocol();
            protocolSuffix = " " + protocol;
        } else {
            protocolSuffix = "";
        }
        String requestLine = "--> " + request.method() + ' ' + request.url() + protocolSuffix;

        // At BASIC the body size is appended to the request line. contentLength is -1 when
        // unknown.
        if (logHeaders == 0 && hasRequestBody != 0) {
            requestLine = requestLine + " (" + requestBody.contentLength() + "-byte body)";
        }
        this.logger.log(requestLine);

        if (logHeaders != 0) {
            if (hasRequestBody != 0) {
                // Content-Type and Content-Length are taken from the body because they may not
                // appear among the request headers. The header loop below skips them to avoid
                // logging them twice.
                if (requestBody.contentType() != null) {
                    this.logger.log("Content-Type: " + requestBody.contentType());
                }
                if (requestBody.contentLength() != -1) {
                    this.logger.log("Content-Length: " + requestBody.contentLength());
                }
            }

            Headers headers = request.headers();
            for (int i = 0, count = headers.size(); i < count; i++) {
                String name = headers.name(i);
                if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                    logHeader(headers, i);
                }
            }

            if (logBody == 0 || hasRequestBody == 0) {
                this.logger.log("--> END " + request.method());
            } else if (isEncoded(request.headers())) {
                this.logger.log("--> END " + request.method() + " (encoded body omitted)");
            } else {
                Buffer buffer = new Buffer();
                // The body is written into a separate buffer that is then read for the log, so the
                // outgoing request itself is not altered.
                requestBody.writeTo(buffer);
                Charset charset = UTF8;
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    charset = contentType.charset(charset);
                }

                this.logger.log("");
                // Binary request bodies are reported by their declared length only.
                if (isPlainText(buffer)) {
                    this.logger.log(buffer.readString(charset));
                    this.logger.log("--> END " + request.method() + " (" + requestBody.contentLength() + "-byte body)");
                } else {
                    this.logger.log("--> END " + request.method() + " (binary " + requestBody.contentLength() + "-byte body omitted)");
                }
            }

        }

        // The elapsed time covers the rest of the chain, including the network round trip.
        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            // A failure is logged and then rethrown unchanged, so callers still see the original
            // exception.
            this.logger.log("<-- HTTP FAILED: " + e);
            throw e;
        }

        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        ResponseBody responseBody = response.body();
        long contentLength = responseBody.contentLength();

        String bodySize = contentLength != -1 ? contentLength + "-byte" : "unknown-length";
        // At BASIC the status line carries the body size, or "unknown-length" when contentLength
        // is -1.
        this.logger.log("<-- " + response.code() + (response.message().isEmpty() ? "" : ' ' + response.message()) + ' ' + response.request().url() + " (" + tookMs + "ms" + (logHeaders == 0 ? ", " + bodySize + " body" : "") + ')');

        if (logHeaders != 0) {
            Headers headers = response.headers();
            for (int i = 0, count = headers.size(); i < count; i++) {
                logHeader(headers, i);
            }

            if (logBody == 0 || !HttpHeaders.hasBody(response)) {
                this.logger.log("<-- END HTTP");
            } else if (isEncoded(response.headers())) {
                this.logger.log("<-- END HTTP (encoded body omitted)");
            } else {
                BufferedSource source = responseBody.source();
                // Buffers the whole body in the response source's own buffer, and the reads below
                // work only on copies, so the caller can still read the full body.
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                Buffer buffer = source.buffer();

                Long gzippedLength = null;
                if ("gzip".equalsIgnoreCase(headers.get("Content-Encoding"))) {
                    gzippedLength = buffer.size();
                    GzipSource gzippedResponseBody = null;
                    try {
                        // The buffer is cloned before decompressing, so the response keeps its
                        // gzip bytes and the log uses a new decompressed buffer. gzippedLength
                        // keeps the compressed size for the final line.
                        gzippedResponseBody = new GzipSource(buffer.clone());
                        buffer = new Buffer();
                        buffer.writeAll(gzippedResponseBody);
                    } finally {
                        if (gzippedResponseBody != null) {
                            gzippedResponseBody.close();
                        }
                    }
                }

                Charset charset = UTF8;
                MediaType contentType = responseBody.contentType();
                if (contentType != null) {
                    charset = contentType.charset(charset);
                }

                // Binary bodies end the logging early and return the response unchanged.
                if (!isPlainText(buffer)) {
                    this.logger.log("");
                    this.logger.log("<-- END HTTP (binary " + buffer.size() + "-byte body omitted)");
                    return response;
                }
                // The text test runs before this size check, so a large binary body is reported as
                // binary, not as too large.
                if (buffer.size() >= MAX_BODY_BYTES) {
                    this.logger.log("<-- HTTP RESPONSE IS TOO HUGE - SKIP " + buffer.size() + "-byte");
                } else {
                    this.logger.log("");
                    // Reads from a clone so the logged buffer still holds every byte for the size
                    // shown in the END line.
                    this.logger.log(buffer.clone().readString(charset));
                }

                if (gzippedLength != null) {
                    this.logger.log("<-- END HTTP " + response.request().url() + " (" + buffer.size() + "-byte, " + gzippedLength + "-gzipped-byte body)");
                } else {
                    this.logger.log("<-- END HTTP " + response.request().url() + " (" + buffer.size() + "-byte body)");
                }
            }
        }

        return response;
    }

    public enum Level {
        NONE,
        BASIC,
        HEADERS,
        BODY
    }
}
