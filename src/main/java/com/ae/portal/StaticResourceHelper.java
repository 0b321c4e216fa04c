/*
 * Keeps a folder of static web files under the app's files directory, records which names are
 * present, and serves them as streams with MIME types. init must run first to fill the MIME table
 * and the asset and document name sets. getResourceContent then maps a request URL to a file name,
 * answers from an in-memory byte cache or from the folder, and caches what it reads.
 * fetchSnapshotList compares a remote listing with the known documents to decide what to download.
 * Files saved by download, saveToDocuments or SnapshotDownloadTask become servable once
 * putDocument registers their names.
 */
package com.ae.portal;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import com.ae.portal.datamodel.SnapShotTaskData;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StaticResourceHelper {
    private static final String TAG = "StaticResourceHelper";

    private static final String indexHtml = "index.html";
    private static final String sleHtml = "sle.html";
    /**
     * Names listed under the static folder of the app's assets, filled by initAssets.
     */
    private static Set<String> assets = new HashSet<>();
    /**
     * Names registered as present in the local static folder; lookups serve only names in this
     * set.
     */
    private static Set<String> documents = new HashSet<>();
    private static Map<String, String> mimeTypes = new HashMap<>();
    /**
     * Maps a file name to its full content; filled by getResourceContent and emptied only by
     * clearDocuments.
     */
    private static Map<String, byte[]> cache = new HashMap<>();
    private static boolean ready;

    public interface FetchFileListCallback {
        void onFileListResult(List<String> filelist, Map<String, SnapShotTaskData> tasks, Throwable throwable);
    }

    static {
        ready = false;
    }

    /**
     * Shows a DownloadDialog for the given files. Each file it reports is written off the main
     * thread and registered only after the write succeeds, while onFinish does nothing.
     */
    public static void download(FragmentManager fragmentManager, List<String> filelist) {
        DownloadDialog downloadDialog = DownloadDialog.newInstance();
        downloadDialog.setFilelist(filelist);
        downloadDialog.setListener(new DownloadDialog.DownloadDialogListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onFileDownloaded(String filename, byte[] content) {
                saveToDocuments(filename, content);
            }
        });
        downloadDialog.show(fragmentManager, "Download");
    }

    public static void fetchSnapshotList(final FetchFileListCallback callback) {
        URL url;
        try {
            url = new URL("");
        } catch (Exception e) {
            callback.onFileListResult(new ArrayList<>(), new HashMap<>(), e);
            return;
        }
        final String leadingSlash = url.getPath().startsWith("/") ? "" : "/";
        final String trailingSlash = url.getPath().endsWith("/") ? "" : "/";
        final String baseUrl = "https://" +
                url.getHost() +
                "/snapshot" +
                leadingSlash +
                url.getPath() +
                trailingSlash;
        final String requestUrl = baseUrl + "snapshot.txt";
        StringRequest request = new StringRequest(Request.Method.GET, requestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Throwable throwable = null;
                        Set<String> stringSet = new HashSet<>();
                        Map<String, SnapShotTaskData> taskMap = new HashMap<>();
                        BufferedReader reader = new BufferedReader(new StringReader(response));
                        String line;
                        // Reading stops at the first empty line or at the end of the text. A line
                        // with no = or with a non-numeric length is skipped and its exception
                        // kept, so only the last error reaches the callback. An IOException from
                        // readLine leaves line null and ends the loop.
                        do {
                            line = null;
                            try {
                                line = reader.readLine();
                                if (TextUtils.isEmpty(line)) {
                                    break;
                                }
                                String[] parts = line.split("=");
                                String fileKey = parts[0];
                                String fileValue = parts[1];
                                if (!getDocuments().contains(fileKey)) {
                                    Integer contentLength = Integer.parseInt(fileValue);
                                    taskMap.put(baseUrl + fileKey, new SnapShotTaskData(contentLength, ""));
                                    // The set merges duplicate lines into one entry, and the list
                                    // built from it below follows no particular order.
                                    stringSet.add(baseUrl + fileKey);
                                }
                            } catch (IOException | ArrayIndexOutOfBoundsException | NumberFormatException e) {
                                throwable = e;
                                Log.e(TAG, "fetchSnapshotList", e);
                            }
                        } while (!TextUtils.isEmpty(line));
                        if (callback != null) {
                            List<String> taskList = new ArrayList<>();
                            taskList.addAll(stringSet);
                            callback.onFileListResult(taskList, taskMap, throwable);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "fetchSnapshotList", error);
                        if (callback != null) {
                            // The error passed on is the request URL followed by the HTTP status
                            // when a response came back, otherwise by the error message if it has
                            // one.
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append(requestUrl).append(" ");
                            if (error.networkResponse != null) {
                                stringBuilder.append(error.networkResponse.statusCode);
                            } else if (!TextUtils.isEmpty(error.getMessage())) {
                                stringBuilder.append(error.getMessage());
                            }
                            Error e = new Error(stringBuilder.toString());
                            callback.onFileListResult(new ArrayList<>(), new HashMap<>(), e);
                        }
                    }
                });
        AeApplication.instance().getRequestQueue().add(request);
    }

    /**
     * Returns null when no application instance exists yet; otherwise returns static/<filename>
     * under the app's files directory, where the name may include subfolders.
     */
    public static File getDocumentFile(String filename) {
        final AeApplication application = AeApplication.instance();
        if (application == null) {
            return null;
        }
        File filesDir = application.getFilesDir();
        return new File(filesDir, "static/" + filename);
    }

    /**
     * A trailing slash is treated as a page and gets the .html type. The extension starts at the
     * last dot, so a.min.js gives .js, while a name with no dot or an unregistered extension gives
     * null.
     */
    public static String getMimeType(String filename) {
        if (filename.endsWith("/")) {
            return mimeTypes.get(".html");
        }
        int index = filename.lastIndexOf('.');
        if (index < 0) {
            return null;
        }
        String ext = filename.substring(index);
        return mimeTypes.get(ext);
    }

    /**
     * Only the last path segment names the file, so two URLs ending in the same segment share one
     * file and one cache entry. An empty segment or / gives index.html. A segment without a dot
     * gives sle.html when isSleGameUrl is true or index.html when isHomeUrl is true, and otherwise
     * stays as it is.
     */
    public static InputStream getResourceContent(String url) {
        final AeApplication application = AeApplication.instance();
        if (application == null) {
            return null;
        }
        InputStream inputStream = null;
        String filename = null;
        InputStream cacheInputStream = null;
        try {
            Uri uri = Uri.parse(url);
            filename = uri.getLastPathSegment();
            if (TextUtils.isEmpty(filename) || filename.contentEquals("/")) {
                filename = indexHtml;
            } else if (!filename.contains(".") && AppConfig.getInstance().isSleGameUrl(uri)) {
                filename = sleHtml;
            } else if (!filename.contains(".") && AppConfig.getInstance().isHomeUrl(uri)) {
                filename = indexHtml;
            }

            // A cache hit returns a new stream over the shared cached bytes, so callers never
            // consume each other's read position.
            if (cache.containsKey(filename)) {
                byte[] data = cache.get(filename);
                cacheInputStream = new ByteArrayInputStream(data);
                return cacheInputStream;
            }
            // Only the downloaded documents are consulted here, and names not registered there
            // give null.
            inputStream = getResourceContentFromDocuments(filename);
            if (inputStream == null) {
                return null;
            }
        } catch (Exception e) {
            Log.e(TAG, "getResourceContent", e);
            return null;
        } catch (Throwable e) {
            return null;
        }

        try {
            // The file is read whole into memory so later requests are served from the cache. If
            // reading fails, the partly read file stream is returned uncached.
            byte[] data = Utils.readFully(inputStream);
            cache.put(filename, data);
            cacheInputStream = new ByteArrayInputStream(data);
        } catch (IOException e) {
            Log.e(TAG, "cache input stream", e);
            return inputStream;
        }
        return cacheInputStream;
    }

    private static InputStream getResourceContentFromAssets(String filename) {
        final AeApplication application = AeApplication.instance();
        if (application == null) {
            return null;
        }
        if (!assets.contains(filename)) {
            return null;
        }
        InputStream inputStream = null;

        try {
            AssetManager assetManager = application.getAssets();
            inputStream = assetManager.open("static/" + filename);
        } catch (Exception e) {
            Log.e(TAG, "getResourceContentFromAssets", e);
            return null;
        }

        return inputStream;
    }

    /**
     * Returns a stream only for a name that is both registered and present on disk, so a
     * registered but deleted file gives null.
     */
    private static InputStream getResourceContentFromDocuments(String filename) {
        final AeApplication application = AeApplication.instance();
        if (application == null) {
            return null;
        }
        if (!documents.contains(filename)) {
            return null;
        }
        InputStream inputStream = null;

        File filesDir = application.getFilesDir();
        File dir = new File(filesDir, "static");
        File file = new File(dir, filename);

        try {
            if (!file.exists()) {
                return null;
            }
            inputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "getResourceContentFromDocuments", e);
            return null;
        }

        return inputStream;
    }

    /**
     * All three must run before resources are looked up; otherwise getMimeType and
     * getResourceContent find nothing.
     */
    public static void init() {
        initMimeTypes();
        initAssets();
        initDocuments();
    }

    private static void initAssets() {
        Context context = AeApplication.instance();
        if (context == null) {
            return;
        }
        AssetManager assetManager = context.getAssets();
        try {
            String[] filelist = assetManager.list("static");
            // An empty or missing asset list leaves the previous set untouched.
            if (filelist == null || filelist.length == 0) {
                return;
            }
            Set<String> assets = new HashSet<>();
            for (String filename : filelist) {
                assets.add(filename);
            }
            StaticResourceHelper.assets = assets;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void initDocuments() {
        Context context = AeApplication.instance();
        if (context == null) {
            return;
        }
        File filesDir = context.getFilesDir();
        File dir = new File(filesDir, "static");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File[] filelist = dir.listFiles();
        // With no files, the previous document set is kept, because clearing happens only after
        // this check.
        if (filelist == null || filelist.length == 0) {
            return;
        }
        documents.clear();
        for (final File file : filelist) {
            // Zero-length files are not registered, so an empty file is never served.
            if (file.length() > 0) {
                putDocument(file.getName());
            }
        }
    }

    private static void initMimeTypes() {
        mimeTypes.put(".js", "application/javascript");
        mimeTypes.put(".css", "text/css");
        mimeTypes.put(".png", "image/png");
        mimeTypes.put(".jpg", "image/jpeg");
        mimeTypes.put(".ttf", "application/octet-stream");
        mimeTypes.put(".mp3", "audio/mp3");
        mimeTypes.put(".svg", "image/svg+xml");
        mimeTypes.put(".woff", "application/font-woff");
        mimeTypes.put(".html", "text/html");
    }

    /**
     * The write runs on the shared thread pool, and onPostExecute registers the name on the main
     * thread only if the write succeeded, so the file cannot be served before it is complete.
     */
    public static void saveToDocuments(final String filename, final byte[] content) {
        AsyncTask<Void, Void, Boolean> asyncTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            public Boolean doInBackground(Void... params) {
                final AeApplication application = AeApplication.instance();
                if (application == null) {
                    return false;
                }
                File filesDir = application.getFilesDir();
                File file = new File(filesDir, "static/" + filename);
                try {
                    Utils.saveBytesToFile(content, file);
                    return true;
                } catch (Exception e) {
                    Log.e(TAG, "saveToDocuments", e);
                    return false;
                }
            }

            @Override
            public void onPostExecute(Boolean result) {
                if (result) {
                    putDocument(filename);
                }
            }
        };
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns the live set, not a copy, so callers see later additions and can change it.
     */
    public static Set<String> getDocuments() {
        return documents;
    }

    public static boolean isReady() {
        return ready;
    }

    /**
     * Registering a name leaves any cached bytes for it in place; only clearDocuments empties the
     * cache.
     */
    public static void putDocument(String filename) {
        documents.add(filename);
    }

    /** Deletes the downloaded static files and forgets them, cached content included. */
    public static void clearDocuments() {
        // Only direct children are deleted, and File.delete does not remove a folder that still
        // holds files.
        File dir = getDocumentFile("");
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        documents.clear();
        cache.clear();
    }

    /**
     * ready starts false and changes only through this setter; nothing here reads it except
     * isReady.
     */
    public static void setReady(boolean ready) {
        StaticResourceHelper.ready = ready;
    }

}
