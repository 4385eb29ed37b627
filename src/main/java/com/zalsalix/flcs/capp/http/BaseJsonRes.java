/*
 * Turns the raw reply of an OkHttpUtils request into onSuccess with the payload text or onFailure
 * with a message. onError handles transport failures, and onResponse parses the body as a JSON
 * object and branches on its STATUS field. Some statuses call neither method, so a subclass cannot
 * count on one of them always running.
 */
package com.zalsalix.flcs.capp.http;

import com.zalsalix.flcs.capp.Constants;
import com.zalsalix.flcs.capp.utils.L;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseJsonRes extends StringCallback {
    @Override
    public void onError(Call call, Exception e, int id) {
        // A refused connection reads as a network hint; timeouts and other errors pass on their text.
        if (e.toString().contains("java.net.ConnectException")) {

            onFailure("请检查你的网络");
        } else {
            onFailure(e.toString());
        }
    }

    @Override
    public void onResponse(String str, int id) {


        try {
            L.e("请求返回: " + str);
            L.e("===================================== \u0295\u2022\u0277\u2022\u0294 佛祖保佑,永无BUG ========================================");
            JSONObject j = new JSONObject(str);//返回的json对象
            L.e("获取网络返回数据onResponse=" + j);
            // Example: {status:200} with no DATA gives onSuccess(""). Status 7003 gives
            // onFailure("7003"), so callers can compare codes. Any status other than 200, 4100,
            // 4200, 7003 and 7004 reports the MESSAGE field.
            if (j.has(Constants.STATUS)) {

                int status = j.getInt(Constants.STATUS);

                if (status == 200) {
                    onSuccess(j.has(Constants.DATA) ? j.getString(Constants.DATA) : "");
                } else if (status == 4100 || status == 4200) {
                    // 这两个状态码不回调

                } else {
                    // The message is read before the 7003/7004 check, so a reply without it ends
                    // in the catch below even for those codes.
                    String str_Msg = j.getString(Constants.MESSAGE);//字符串消息
                    L.e("str_Msg=" + str_Msg);
                    if (status == 7003 || status == 7004) {
                        onFailure(status + "");
                    } else {

                        onFailure(str_Msg);

                    }


                }
            } else {

                // With no status, a true havaPoint replaces the message with a fixed prompt. If
                // havaPoint or the message is absent, the JSONException reaches onFailure as its
                // text.
                String msg = j.getString(Constants.MESSAGE);//字符串消息

                onFailure(j.getBoolean("havaPoint")?"立即咨询获取积分":msg);

            }
        } catch (JSONException e1) {
            onFailure(e1.toString());
        }
    }

    public abstract void onSuccess(String data);

    public abstract void onFailure(String msg);
}
