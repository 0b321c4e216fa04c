/*
 * Decides for each request where its bytes come from. A queued ajax entry or a main-frame GET is
 * fetched with OkHttp over AeDns. A URL that StaticResourceHelper holds is answered from its
 * content. Everything else is left to the WebView. Every HTML response passes through
 * PostInterceptJSInterface.enableIntercept before the page sees it.
 */
package com.ae.portal

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import java.io.ByteArrayInputStream
import java.util.concurrent.ConcurrentHashMap
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * Serves the downloaded static files, puts the intercept header into HTML pages, and sends the page's
 * ajax requests with the method and body that its script queued.
 */
class AeWebViewClient(private val activity: MainActivity) : WebViewClient() {

    /**
     * Written by queueAjaxRequest and read in shouldInterceptRequest, which may run on different
     * threads, hence a concurrent map. A second entry for the same URL replaces the first.
     */
    private val ajaxRequests = ConcurrentHashMap<String, PostInterceptJSInterface.AjaxRequestContents>()
    private val okHttpClient = OkHttpClient.Builder().dns(AeDns.getInstance()).build()

    fun queueAjaxRequest(url: String, contents: PostInterceptJSInterface.AjaxRequestContents) {
        ajaxRequests[url] = contents
    }

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        val url = request.url.toString()
        // A queued ajax request goes to its server with the method and body that the page sent.
        val ajax = ajaxRequests.remove(url)
        if (ajax == null) {
            StaticResourceHelper.getResourceContent(url)?.let {
                return response(StaticResourceHelper.getMimeType(request.url.path ?: "/") ?: "text/html", Utils.readFully(it))
            }
            // Other requests than page loads go to the WebView itself.
            if (!(request.isForMainFrame && request.method == "GET")) return null
        }
        return try {
            val method = ajax?.method?.uppercase() ?: request.method
            // GET and HEAD carry no body because OkHttp rejects one for them. An ajax entry with a
            // null body sends an empty one.
            val body = if (ajax == null || method == "GET" || method == "HEAD") null else RequestBody.create(null, ajax.body ?: "")
            val builder = Request.Builder().url(url).method(method, body)
            request.requestHeaders.forEach { (name, value) -> builder.header(name, value) }
            okHttpClient.newCall(builder.build()).execute().use {
                // Only the media type is kept, so "text/html; charset=utf-8" becomes "text/html"
                // and response() recognises it as HTML.
                response(it.header("Content-Type", "text/html")!!.substringBefore(';').trim(), it.body()!!.bytes())
            }
        } catch (e: Exception) {
            // Any failure returns null, and the WebView then loads the URL itself.
            null
        }
    }

    private fun response(mimeType: String, data: ByteArray): WebResourceResponse {
        val content = if (mimeType == "text/html") PostInterceptJSInterface.enableIntercept(activity, data).toByteArray() else data
        return WebResourceResponse(mimeType, "utf-8", ByteArrayInputStream(content))
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        // The home page did not load: the user picks another line.
        if (request.isForMainFrame) activity.startLineProfiler(HomeConnectionCallback(activity))
    }
}
