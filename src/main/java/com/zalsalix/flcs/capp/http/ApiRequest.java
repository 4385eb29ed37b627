/*
 * Sends the app's HTTP requests by two routes. Instance methods, reached through the singleton
 * from ins(), build requests with the OkHttpUtils builders, tag each with its own URL, and hand
 * the reply to a BaseJsonRes. The static post writes JSON straight onto the shared OkHttpClient
 * and reports to a plain okhttp3 Callback. All instance methods except uploadFiles read the stored
 * token or session from PreferenceUtils on every call, so a value saved after login is used by the
 * next request. jointURL is a standalone helper that turns a map into a query string.
 */
package com.zalsalix.flcs.capp.http;

import android.net.Uri;

import com.zalsalix.flcs.capp.App;
import com.zalsalix.flcs.capp.Constants;
import com.zalsalix.flcs.capp.utils.AppUtils;
import com.zalsalix.flcs.capp.utils.L;
import com.zalsalix.flcs.capp.utils.PreferenceUtils;
import com.zalsalix.flcs.capp.utils.StringUtils;
import com.zalsalix.flcs.capp.utils.event.EventManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class ApiRequest {
    /**
     * Set on the first ins() call and reused after that.
     */
    private static ApiRequest instance;
    /**
     * Timeouts are in seconds: 60 to connect and write, 100 to read. They are given only to the
     * shared client below, so they govern only the static post.
     */
    public static final int WRITE_TIMEOUT = 60;
    public static final int CONNECT_TIMEOUT = 60;
    public static final int READ_TIMEOUT = 100;


    //json请求的方式
    public static final MediaType SJSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Built once when the class loads and shared by every static post call, so OkHttp can reuse
     * its connection and thread pools.
     */
    public static final OkHttpClient client;

    static {
        client = new OkHttpClient.Builder()
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .build();

    }

    private HashMap<String, Long> requestTimes = new HashMap<>();

    /**
     * Creates the instance on the first call; later calls return that same object.
     */
    public static ApiRequest ins() {
        if (instance == null) {
            instance = new ApiRequest();
        }
        return instance;
    }

    /**
     * Sends params as a query string, with the stored token in a "token" header. Without a stored
     * token, event 4098 is sent before the request but does not stop it, so the call always goes out.
     */
    public void getRequest(String url, Map<String, String> params, BaseJsonRes baseJsonRes) {
        String token = PreferenceUtils.getString(App.getInstance(), Constants.TOKEN);
        if (StringUtils.isEmpty(token)) {
            EventManager.ins().sendEvent(4098, 0, 0, null);
        }
        GetBuilder getBuilder = OkHttpUtils.get()
                .url(url)
                .tag(url)
                .params(params);
        getBuilder.addHeader("token", token);
        getBuilder.build().execute(baseJsonRes);
    }

    /**
     * Plain GET without params. The only credential sent is the stored session, as a "JSESSIONID"
     * header rather than a cookie.
     */
    public void get(String url, BaseJsonRes baseJsonRes) {
        String token = PreferenceUtils.getString(App.getInstance(), Constants.TOKEN);
        GetBuilder getBuilder = OkHttpUtils.get()
                .url(url)
                .tag(url);
        getBuilder.addHeader("JSESSIONID", PreferenceUtils.getString(App.getInstance(), Constants.SESSION));
        getBuilder.build().execute(baseJsonRes);
    }

    /**
     * Same token handling as getRequest, but params go as a form-encoded POST body instead of a
     * query string.
     */
    public void postRequest(String url, Map<String, String> params, BaseJsonRes baseJsonRes) {
        String token = PreferenceUtils.getString(App.getInstance(), Constants.TOKEN);
        // Logs only whether a token exists, as "******" or an empty string, so the token value
        // never reaches the log.
        L.e("Token>>>" + (StringUtils.isEmpty(token) ? "" : "******"));
        if (StringUtils.isEmpty(token)) {
            EventManager.ins().sendEvent(4098, 0, 0, null);
        }
        PostFormBuilder builder = OkHttpUtils.post()
                .url(url)
                .tag(url)
                .params(params);
        builder.addHeader("token", token);
        builder.build().execute(baseJsonRes);
    }

    /**
     * Sends param verbatim as the JSON body, so the caller must pass already serialized JSON;
     * CouponApiUtils and HomeApiUtils pass JSONObject.toString().
     */
    public void post(String url, String param, BaseJsonRes baseJsonRes) {
        PostStringBuilder builder = OkHttpUtils.postString()
                .url(url)
                .tag(url)
                .mediaType(SJSON)
                .content(param);

        L.e("请求URL>>>>>" + url);
        // LinkedHashMap keeps insertion order, so the headers are handed over as type, version,
        // JSESSIONID.
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("type", "c_android");
        // versionCode is turned into text, e.g. 37 becomes "37".
        headers.put("version", AppUtils.versionCode(App.getInstance()) + "");

        headers.put("JSESSIONID", PreferenceUtils.getString(App.getInstance(), Constants.SESSION));

        // Only the header names are logged, so the session value stays out of the log; the body is
        // logged whole.
        L.e("Header参数>>>>>" + headers.keySet().toString());
        L.e("Body参数>>>>>" + param);
        builder.headers(headers);
        builder.build().execute(baseJsonRes);
    }

    /**
     * Builds the same request as post(url, param, ...), including the JSESSIONID header.
     */
    public void postNoCookie(String url, String param, BaseJsonRes baseJsonRes) {
        PostStringBuilder builder = OkHttpUtils.postString()
                .url(url)
                .tag(url)
                .mediaType(SJSON)
                .content(param);
        L.e("请求URL>>>>>" + url);
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("type", "c_android");
        headers.put("version", AppUtils.versionCode(App.getInstance()) + "");
        headers.put("JSESSIONID", PreferenceUtils.getString(App.getInstance(), Constants.SESSION));

        L.e("Header参数>>>>>" + headers.keySet().toString());
        L.e("Body参数>>>>>" + param);
        builder.headers(headers);
        builder.build().execute(baseJsonRes);
    }

    /**
     * Like post, plus a Cookie header made by joining key and value with "=", e.g. key "a" and
     * value "b" give "a=b". Neither part is encoded.
     */
    public void postCookie(String url, String param, String key, String value, BaseJsonRes baseJsonRes) {
        PostStringBuilder builder = OkHttpUtils.postString()
                .url(url)
                .tag(url)
                .mediaType(SJSON)
                .content(param);
        L.e("请求URL>>>>>" + url);
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("type", "c_android");
        headers.put("version", AppUtils.versionCode(App.getInstance()) + "");

        headers.put("JSESSIONID", PreferenceUtils.getString(App.getInstance(), Constants.SESSION));
        headers.put("Cookie", key + "=" + value);

        L.e("Header参数>>>>>" + headers.keySet().toString());
        L.e("Body参数>>>>>" + param);
        builder.headers(headers);
        builder.build().execute(baseJsonRes);
    }

    /**
     * Each file becomes a part whose field name and file name are both the file's name, e.g.
     * /x/p.jpg goes as field "p.jpg". No token, session or version header is added.
     */
    public void uploadFiles(String url, List<File> files, BaseJsonRes callback) {

        PostFormBuilder builder = OkHttpUtils.post().url(url).tag(url);
        for (File file : files) {
            builder.addFile(file.getName(), file.getName(), file);
        }
        builder.build().execute(callback);
    }

    /**
     * The caller picks the header name and value, and header() replaces any earlier header of that
     * name. enqueue returns at once; the callback later runs on an OkHttp worker thread, not the
     * main thread.
     */
    public static void post(String url, String tokenName, String token, String body, Callback callback) {
        RequestBody requestBody = RequestBody.create(SJSON, body);
        Request request = new Request.Builder()
                .url(url)
                .header(tokenName, token)   // 设置请求头，以键值对的形式
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * 使用StringBuffer  拼接网址
     *
     * @param url
     * @param params
     * @return
     */
    public static String jointURL(String url, Map<String, String> params) {
        // Appends "key=value&" for each entry in the map's iteration order, key and value
        // URL-encoded, then drops the last character. Example: url "u" with {a=1, b="x y"} gives
        // "u?a=1&b=x%20y". With an empty map the dropped character is the "?", so the URL comes back
        // unchanged. A null value is written as the text "null".
        StringBuffer builder = new StringBuffer();
        builder.append(url + "?");
        for (String key : params.keySet()) {
            builder.append(Uri.encode(key)).append("=").append(Uri.encode(params.get(key))).append("&");
        }
        return builder.toString().substring(0, builder.toString().length() - 1);
    }
}
