// Stand-in for the JPush Android SDK (push service, not available here): it never registers, so the
// registration id stays empty.
package cn.jpush.android.api;

import android.content.Context;

public final class JPushInterface {
    public static void init(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }
}
