// Stand-in for com.umeng.socialize.utils.ContextUtil (umeng share SDK, not served): the app's package
// name, read from the running application.
package com.umeng.socialize.utils;

import android.app.Application;

public class ContextUtil {

    public static String getPackageName() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app.getPackageName();
        } catch (Exception e) {
            return null;
        }
    }
}
