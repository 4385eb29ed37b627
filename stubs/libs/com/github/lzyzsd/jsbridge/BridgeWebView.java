// Stand-in for com.github.lzyzsd.jsbridge.BridgeWebView (library not served). Page to app: the page's
// script calls window.WebViewJavascriptBridgeAndroid.send(JSON.stringify({handlerName, data,
// callbackId})); the registered handler (else the default one) runs on the main thread and its answer
// goes back as {responseId: callbackId, responseData}. App to page: callHandler sends {handlerName,
// data, callbackId} and the page answers with send({responseId, responseData}). Messages to the page go
// to window.WebViewJavascriptBridge._handleMessageFromNative(json) through evaluateJavascript.
// handleMessage is public so a page message can be fed in directly where no script runs.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

    public static final String JS_INTERFACE = "WebViewJavascriptBridgeAndroid";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    private long uniqueId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void send(final String message) {
                post(() -> handleMessage(message));
            }
        }, JS_INTERFACE);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) handlers.put(handlerName, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void callHandler(String handlerName, String data, CallBackFunction callback) {
        JSONObject m = new JSONObject();
        try {
            m.put("handlerName", handlerName);
            m.put("data", data);
            if (callback != null) {
                String callbackId = "JAVA_CB_" + (++uniqueId);
                callbacks.put(callbackId, callback);
                m.put("callbackId", callbackId);
            }
        } catch (JSONException ignored) {
        }
        toPage(m);
    }

    /** One message from the page (see the class comment); call on the main thread. */
    public void handleMessage(String message) {
        JSONObject m;
        try {
            m = new JSONObject(message);
        } catch (JSONException | NullPointerException e) {
            return;
        }
        String responseId = get(m, "responseId");
        if (responseId != null) {
            CallBackFunction callback = callbacks.remove(responseId);
            if (callback != null) callback.onCallBack(get(m, "responseData"));
            return;
        }
        final String callbackId = get(m, "callbackId");
        BridgeHandler handler = handlers.get(get(m, "handlerName"));
        if (handler == null) handler = defaultHandler;
        if (handler == null) return;
        handler.handler(get(m, "data"), data -> {
            if (callbackId == null) return;
            JSONObject response = new JSONObject();
            try {
                response.put("responseId", callbackId);
                response.put("responseData", data);
            } catch (JSONException ignored) {
            }
            toPage(response);
        });
    }

    private static String get(JSONObject m, String key) {
        return m.isNull(key) ? null : m.optString(key);
    }

    private void toPage(JSONObject m) {
        evaluateJavascript("window.WebViewJavascriptBridge && WebViewJavascriptBridge._handleMessageFromNative("
                + JSONObject.quote(m.toString()) + ");", null);
    }
}
