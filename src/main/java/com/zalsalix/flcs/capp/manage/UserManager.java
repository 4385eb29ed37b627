/*
 * Reads the signed-in user's name from preferences and wraps request parameters in the server's
 * JSON envelope, so callers build bodies the same way everywhere.
 */
package com.zalsalix.flcs.capp.manage;

import com.zalsalix.flcs.capp.App;
import com.zalsalix.flcs.capp.Constants;
import com.zalsalix.flcs.capp.utils.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user, as stored in preferences at login.
 */
public class UserManager {

    private static UserManager instance;

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    /**
     * The stored user name ("" when nobody is signed in).
     */
    public String getUserID() {
        // Reads the USERNAME preference, so the result is whatever login stored as the user name.
        return PreferenceUtils.getString(App.getInstance(), Constants.USERNAME);
    }

    /**
     * A request body in the server's envelope: {"data": params}.
     */
    public String getStrParams(JSONObject params) {
        JSONObject obj = new JSONObject();
        try {
            // A null params still yields {"data":{}}, never {"data":null} or a body without the
            // key; e.g. {"id":"5"} becomes {"data":{"id":"5"}}.
            obj.put("data", params == null ? new JSONObject() : params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
