/*
 * Polls a site on a background timer and reports whether it is reachable. start launches a Timer
 * whose MonitorTask runs doCheck at once and then every interval. doCheck calls checkDomain,
 * writes the static isHealthy flag on the timer thread, and posts the result to the listener on
 * the application handler. setUrl and setListener must be called before start, because each check
 * reads url and the posted callback uses listener without a null check.
 */
package com.ae.portal;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class PortalHealthyMonitor {
    private static final String TAG = "PortalHealthyMonitor";

    public enum SiteStatus {
        HEALTHY,
        UNHEALTHY
    }

    public enum PortalType {
        Maintain,
        IPRestrict,
        LoadFailed,
        Healthy
    }

    public interface PortalHealthyMonitorListener {
        void getSiteStatus(SiteStatus status);
    }

    private PortalHealthyMonitorListener listener;
    public static boolean isHealthy = true;

    private long interval = 60 * 1000;

    private String url = "";

    private Timer timer = null;

    private OkHttpStack httpStack = new OkHttpStack();

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The site counts as healthy only when the status is 200 to 399 and the body still has at
     * least one character after its line breaks are dropped. A 404, a body of nothing but
     * newlines, or any exception, including a connect or read that passes 3 seconds, all give
     * false.
     */
    private boolean checkDomain() {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(this.url);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            conn.setRequestProperty("Accept-Encoding", "br, gzip, deflate");
            conn.connect();

            int httpStatusCode = conn.getResponseCode();

            // Check the status code
            if (httpStatusCode < 200 || httpStatusCode >= 400) {
                return false;
            }
            InputStream iStream = conn.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(iStream));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            bufferedReader.close();
            String innerHTML = stringBuilder.toString();
            return innerHTML.length() > 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void doCheck() {
        if (checkDomain()) {
            isHealthy = true;
            // healthy
            AeApplication.instance().getHandler().post(() -> {
                listener.getSiteStatus(SiteStatus.HEALTHY);
            });
        } else {
            isHealthy = false;
            AeApplication.instance().getHandler().post(() -> {
                listener.getSiteStatus(SiteStatus.UNHEALTHY);
            });
        }
    }

    /**
     * Cancelling first keeps a single timer running. A cancelled Timer cannot be scheduled again,
     * so a new one is made each time.
     */
    public void start() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new MonitorTask(), 0, interval);
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            // Clearing the field lets a later start create a fresh timer.
            timer = null;
        }
    }

    public void setListener(PortalHealthyMonitorListener listener) {
        this.listener = listener;
    }

    public class MonitorTask extends TimerTask {
        @Override
        public void run() {
            doCheck();
        }
    }
}
