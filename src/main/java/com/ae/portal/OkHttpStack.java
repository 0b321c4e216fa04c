/*
 * Plugs OkHttp into Volley. HurlStack asks createConnection for every connection it needs, and
 * each one comes back as an OkHttp-backed HttpURLConnection built on one shared client.
 */
package com.ae.portal;

import com.android.volley.toolbox.HurlStack;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.OkHttpClient;
import okhttp3.internal.huc.OkHttpURLConnection;

public class OkHttpStack extends HurlStack {
    private static final String TAG = "OkHttpStack";

    private final OkHttpClient client;

    public OkHttpStack() {
        this(null);
    }

    public OkHttpStack(OkHttpClient client) {
        if (client == null) {
            // Fall back to a client that resolves hosts through AeDns
            client = new OkHttpClient.Builder().dns(AeDns.getInstance()).build();
        }
        this.client = client;
    }

    @Override
    public HttpURLConnection createConnection(URL url) throws IOException {
        return new OkHttpURLConnection(url, client);
    }
}
