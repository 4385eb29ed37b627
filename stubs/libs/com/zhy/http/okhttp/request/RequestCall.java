// Stand-in for okhttputils' com.zhy.http.okhttp.request.RequestCall (library not served): enqueues the
// request on the shared client. A failure or a non-2xx status goes to onError, a parsed body to
// onResponse, both on the main thread.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private final OkHttpRequestBuilder<?> builder;
    private Call call;

    public RequestCall(OkHttpRequestBuilder<?> builder) {
        this.builder = builder;
    }

    public Call getCall() {
        return call;
    }

    public <T> void execute(final Callback<T> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        // The id is always 0 in this stub, while the library passes the id set on the request
        // builder.
        final int id = 0;
        Request request;
        try {
            request = builder.toRequest();
        } catch (Exception e) {
            if (callback != null) utils.post(() -> callback.onError(null, e, id));
            return;
        }
        call = utils.getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) utils.post(() -> callback.onError(call, e, id));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (call.isCanceled()) throw new IOException("Canceled!");
                    if (!r.isSuccessful()) throw new IOException("request failed , reponse's code is : " + r.code());
                    if (callback == null) return;
                    final T result = callback.parseNetworkResponse(r, id);
                    utils.post(() -> callback.onResponse(result, id));
                } catch (Exception e) {
                    if (callback != null) utils.post(() -> callback.onError(call, e, id));
                }
            }
        });
    }
}
