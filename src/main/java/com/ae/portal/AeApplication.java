/*
 * Starts the app: onCreate records the process-wide instance, makes a main-thread Handler, runs
 * StaticResourceHelper.init and registers a callback that injects two dialog fragments. Hilt's
 * component manager builds the Dagger graph from an ApplicationContextModule wrapping this
 * application. Private preferences hold the latest checksum, per-file checksums and per-URL
 * content lengths. A Volley queue is made once on demand, and other classes reach all of this
 * through instance().
 */
package com.ae.portal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ae.portal.di.AppGraph;
import com.ae.portal.di.DaggerAppGraph;
import com.ae.portal.dialogs.ConfigFailDialogFragment;
import com.ae.portal.dialogs.LogDialogFragment;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * The Hilt application: owns the app component, injects the @AndroidEntryPoint fragments when they attach,
 * and keeps the resource checksums in its preferences.
 */
public class AeApplication extends Application implements GeneratedComponentManagerHolder {
    /**
     * Preference key of the latest checksum. MainActivity writes "" here when it clears the cache,
     * and getCheckSumNew returns the same "" when the key was never set.
     */
    private static final String KEY_CHECK_SUM = "checkSumNew";

    /**
     * Set in onCreate, so instance() returns null for any code that runs before the application is
     * created.
     */
    private static AeApplication instance;

    private final ApplicationComponentManager componentManager = new ApplicationComponentManager(
            () -> DaggerAppGraph.builder().applicationContextModule(new ApplicationContextModule(this)).build());

    private Handler handler;
    private RequestQueue requestQueue;

    public static AeApplication instance() {
        return instance;
    }

    @Override
    public final ApplicationComponentManager componentManager() {
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager.generatedComponent();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Bound to the main looper, so runnables posted through getHandler, such as
        // DownloadDialog's progress text, run on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        StaticResourceHelper.init();
        // Registered before any activity exists, so every activity's creation passes through
        // FragmentInjector.
        registerActivityLifecycleCallbacks(new FragmentInjector());
    }

    private SharedPreferences prefs() {
        return getSharedPreferences("ae_portal", Context.MODE_PRIVATE);
    }

    public String getCheckSumNew() {
        return prefs().getString(KEY_CHECK_SUM, "");
    }

    public void setCheckSumNew(String checkSum) {
        prefs().edit().putString(KEY_CHECK_SUM, checkSum).apply();
    }

    /**
     * Stored under "checkSum:" plus the file name, so each file keeps its own value beside the
     * single latest checksum.
     */
    public void setCheckSum(String file, String checkSum) {
        prefs().edit().putString("checkSum:" + file, checkSum).apply();
    }

    public void setContentLength(String url, int length) {
        prefs().edit().putInt("contentLength:" + url, length).apply();
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Synchronized, so two threads calling at once still share one queue, which is built on first
     * use.
     */
    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this, new OkHttpStack());
        }
        return requestQueue;
    }

    /** Injects LogDialogFragment and ConfigFailDialogFragment from their activity's component as they attach. */
    private static final class FragmentInjector implements ActivityLifecycleCallbacks {
        /**
         * Skips activities without a support fragment manager or a Hilt component. For the rest it
         * listens to every fragment, and the true flag below includes nested ones.
         */
        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            if (!(activity instanceof FragmentActivity) || !(activity instanceof GeneratedComponentManagerHolder)) {
                return;
            }
            ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                    new FragmentManager.FragmentLifecycleCallbacks() {
                        @Override
                        public void onFragmentPreAttached(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context context) {
                            AppGraph.ActivityGraph graph = (AppGraph.ActivityGraph) ((GeneratedComponentManagerHolder) activity).generatedComponent();
                            if (f instanceof LogDialogFragment) {
                                graph.injectLogDialogFragment((LogDialogFragment) f);
                            } else if (f instanceof ConfigFailDialogFragment) {
                                graph.injectConfigFailDialogFragment((ConfigFailDialogFragment) f);
                            }
                        }
                    }, true);
        }

        @Override public void onActivityStarted(@NonNull Activity activity) {}
        @Override public void onActivityResumed(@NonNull Activity activity) {}
        @Override public void onActivityPaused(@NonNull Activity activity) {}
        @Override public void onActivityStopped(@NonNull Activity activity) {}
        @Override public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}
        @Override public void onActivityDestroyed(@NonNull Activity activity) {}
    }
}
