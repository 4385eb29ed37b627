// Stand-in for okhttputils' com.zhy.http.okhttp.builder.OkHttpRequestBuilder (library not served):
// the url, tag and headers every request builder shares.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {

    protected String url;
    protected Object tag;
    protected final Map<String, String> headers = new LinkedHashMap<>();

    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    public T headers(Map<String, String> headers) {
        this.headers.clear();
        if (headers != null) this.headers.putAll(headers);
        return (T) this;
    }

    public T addHeader(String key, String value) {
        headers.put(key, value);
        return (T) this;
    }

    public RequestCall build() {
        return new RequestCall(this);
    }

    /** Builds the okhttp3 request; called when the call executes, so a bad URL reaches onError. */
    public Request toRequest() throws Exception {
        Request.Builder builder = new Request.Builder().url(url()).tag(tag);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // okhttp3 rejects null values; such a header is left out.
            if (header.getKey() != null && header.getValue() != null) builder.addHeader(header.getKey(), header.getValue());
        }
        RequestBody body = body();
        return body == null ? builder.get().build() : builder.post(body).build();
    }

    protected String url() {
        return url;
    }

    /** The request body, or null for a GET. */
    protected abstract RequestBody body() throws Exception;
}
