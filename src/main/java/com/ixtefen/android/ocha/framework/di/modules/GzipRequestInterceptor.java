/*
 * Gzip-compresses outgoing OkHttp request bodies. intercept() passes requests with no body or an
 * existing encoding through unchanged; otherwise it wraps the body in a streaming gzip body and
 * buffers that, so the compressed bytes exist in memory before the request proceeds.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public class GzipRequestInterceptor implements Interceptor {

    // Writes the body into memory up front so that its content length is known.
    private RequestBody bufferBody(final RequestBody body) throws IOException {
        Buffer buffer = new Buffer();
        body.writeTo(buffer);

        return new RequestBody() {
            @Override public MediaType contentType() {
                return body.contentType();
            }

            @Override public long contentLength() {
                return buffer.size();
            }

            @Override public void writeTo(BufferedSink sink) throws IOException {
                // snapshot() copies the bytes without draining the buffer, so the body can be
                // written more than once, for example on a retry.
                sink.write(buffer.snapshot());
            }
        };
    }

    @Override public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // A request that already declares a Content-Encoding is sent unchanged, so this
        // interceptor does not compress an encoded body again.
        if (originalRequest.body() == null || originalRequest.header("Content-Encoding") != null) {
            return chain.proceed(originalRequest);
        }

        // Buffering the gzip body yields a real length: if compression gives 2048 bytes,
        // contentLength returns 2048 rather than -1, so OkHttp can send Content-Length instead of
        // chunked encoding.
        Request compressedRequest = originalRequest.newBuilder()
                .header("Content-Encoding", "gzip")
                .method(originalRequest.method(), bufferBody(gzipBody(originalRequest.body())))
                .build();
        return chain.proceed(compressedRequest);
    }

    private RequestBody gzipBody(final RequestBody body) {
        return new RequestBody() {
            @Override public void writeTo(BufferedSink sink) throws IOException {
                BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                body.writeTo(gzipSink);
                // Closing writes the gzip trailer; the sink here is the Buffer from bufferBody,
                // whose close does nothing.
                gzipSink.close();
            }

            @Override public long contentLength() {
                return -1;
            }

            @Override public MediaType contentType() {
                return body.contentType();
            }
        };
    }
}
