/*
 * Rewrites downloaded HTML so that a header snippet from assets sits at the start of its head.
 * Also gives page JavaScript a customAjax bridge that hands each intercepted request's method and
 * body to AeWebViewClient, keyed by URL.
 */
package com.ae.portal;

import android.content.Context;
import android.webkit.JavascriptInterface;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class PostInterceptJSInterface {
    public static final String TAG = "PostJSInterface";

    public class AjaxRequestContents {
        public String method;
        public String body;

        public AjaxRequestContents(String method, String body) {
            this.method = method;
            this.body = body;
        }
    }

    public class FormRequestContents {
        public String enctype;
        public String json;
        public String method;

        public FormRequestContents(String method, String json, String enctype) {
            this.method = method;
            this.json = json;
            this.enctype = enctype;
        }
    }

    private AeWebViewClient mWebViewClient;
    private static String mInterceptHeader;

    public PostInterceptJSInterface(AeWebViewClient webViewClient) {
        this.mWebViewClient = webViewClient;
    }

    public static String enableIntercept(Context context, byte[] data) throws Exception {
        // The asset is read on first use only and kept in a static field shared by all instances.
        if (mInterceptHeader == null) {
            mInterceptHeader = Utils.convertStreamToString(context.getAssets().open("interceptheader.html"));
        }

        // The bytes are decoded with the platform default charset before Jsoup parses and
        // pretty-prints them, so the returned markup is reformatted rather than the original text.
        String str = new String(data);
        Document document = Jsoup.parse(str);
        document.outputSettings().prettyPrint(true);

        Elements elementsByTag = document.getElementsByTag("head");
        if (elementsByTag.size() > 0)
            elementsByTag.get(0).prepend(mInterceptHeader);

        return document.toString();
    }

    @JavascriptInterface
    public void customAjax(String url, String method, String body) {
        this.mWebViewClient.queueAjaxRequest(url, new AjaxRequestContents(method, body));
    }
}
