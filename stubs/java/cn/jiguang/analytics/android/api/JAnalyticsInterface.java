// Stand-in for the JAnalytics Android SDK (analytics service, not available here): init does nothing.
package cn.jiguang.analytics.android.api;

import android.content.Context;

public final class JAnalyticsInterface {
    public static void init(Context context) {
    }
}
