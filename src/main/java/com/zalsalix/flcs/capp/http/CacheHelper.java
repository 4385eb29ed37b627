/*
 * Fetches the init data from the server and keeps it locally: the payload object goes into ACache
 * and its integer "version" into preferences, both under the DC_VERSION key.
 */
package com.zalsalix.flcs.capp.http;

import com.zalsalix.flcs.capp.App;
import com.zalsalix.flcs.capp.Constants;
import com.zalsalix.flcs.capp.http.api.SystemApiUtils;
import com.zalsalix.flcs.capp.utils.ACache;
import com.zalsalix.flcs.capp.utils.PreferenceUtils;
import com.zalsalix.flcs.capp.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CacheHelper {
    public static void getInitData(BaseJsonRes listRes) {

        SystemApiUtils.getInitData(new BaseJsonRes() {
            @Override
            public void onSuccess(String data) {
                // A blank payload or the literal text "null" is skipped, so any earlier cached
                // copy stays untouched.
                if (!StringUtils.isEmpty(data) && !data.equals("null")) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // The cache write comes first, so a payload without "version" is still
                        // cached while getInt throws and the stored version keeps its old value.
                        ACache.get(App.getInstance()).put(Constants.DC_VERSION, jsonObject);
                        int version = jsonObject.getInt("version");
                        PreferenceUtils.putInt(App.getInstance(), Constants.DC_VERSION, version);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                // Only failures reach listRes, always with an empty message; success is not
                // forwarded, and a null listRes is allowed.
                if (listRes != null)
                    listRes.onFailure("");
            }
        });
    }


}
