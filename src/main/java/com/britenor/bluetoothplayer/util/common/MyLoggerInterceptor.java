/*
 * Sits in an OkHttp chain: it logs the outgoing request, passes it on with proceed, then logs the
 * response and returns it unchanged. Both log lines start with the tag given at construction.
 */
package com.britenor.bluetoothplayer.util.common;

import com.britenor.bluetoothplayer.util.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each request (method, url, text body) and its response (code, text body) through LogUtil.
 * Bodies that are not text (uploads, downloads) are logged by their type only.
 */
public class MyLoggerInterceptor implements Interceptor {

    private String tag;

    public MyLoggerInterceptor(String tag) {
        this.tag = tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String log = tag + " " + request.method() + " " + request.url();
        RequestBody body = request.body();
        if (body != null) {
            if (isText(body.contentType())) {
                Buffer buffer = new Buffer();
                // The body is copied into a separate buffer and read there as UTF-8.
                body.writeTo(buffer);
                log += " " + buffer.readUtf8();
            } else {
                log += " [" + body.contentType() + "]";
            }
        }
        LogUtil.logD(log);

        Response response = chain.proceed(request);
        log = tag + " " + response.code() + " " + request.url();
        if (response.body() != null) {
            if (isText(response.body().contentType())) {
                // peekBody copies at most 1048576 bytes without consuming the body, so the caller
                // still reads the whole response; longer bodies are logged cut off.
                log += " " + response.peekBody(1024 * 1024).string();
            } else {
                log += " [" + response.body().contentType() + "]";
            }
        }
        LogUtil.logD(log);
        return response;
    }

    /**
     * Decides by media type: "application/json; charset=utf-8" has subtype json and counts as
     * text, "image/png" does not, and a missing type counts as not text.
     */
    private boolean isText(MediaType mediaType) {
        if (mediaType == null) {
            return false;
        }
        String subtype = mediaType.subtype();
        return "text".equals(mediaType.type()) || subtype.contains("json") || subtype.contains("x-www-form-urlencoded")
                || subtype.contains("xml") || subtype.contains("html");
    }
}
