// Stand-in for the Facebook SDK's FacebookSdk (sign-in service, not available here): keeps the app id and init state.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static volatile boolean initialized;
    private static volatile String applicationId;

    /**
     * Ignores context and only sets the flag, unlike the SDK, which also loads its settings.
     */
    public static void sdkInitialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setApplicationId(String id) {
        applicationId = id;
    }
}
