/*
 * Downloads one file into the local static folder in the background and reports progress through
 * abstract callbacks that a subclass supplies. onPreExecute derives filename from the URL.
 * doInBackground streams the body to disk, registers it with StaticResourceHelper, unpacks it when
 * it is a zip, and then stores the checksum and content length on the application. Any failure
 * calls onError and yields null instead of the filename.
 */
package com.ae.portal;

import android.os.AsyncTask;

import com.alibaba.fastjson.util.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public abstract class SnapshotDownloadTask extends AsyncTask<Void, Void, String> {
    private static final String TAG = "SnapshotDownloadTask";

    private String url;
    private String checkSum;
    /**
     * In seconds. A download is abandoned once more than this many whole seconds have passed since
     * reading began.
     */
    private final long downloadTimeout = 15;

    public String filename;
    private OkHttpStack httpStack = new OkHttpStack();

    public abstract void onBeginDownload(String filename);

    public abstract void onDownloadProgress(int downloadBytes, double kbPerSec);

    public abstract void onExtractZip();

    public abstract void onError(String filename, String errMessage);

    public SnapshotDownloadTask(String url, String checkSum) {
        this.url = url;
        this.checkSum = checkSum;
    }

    /**
     * Entries are written under the static folder by their names and replace existing files.
     * Directory entries only create folders, and each written file's entry name is registered as a
     * document.
     */
    private void extractZip(File zipfile) throws Exception {
        ZipInputStream zipInputStream = null;
        try {
            onExtractZip();
            zipInputStream = new ZipInputStream(new FileInputStream(zipfile));
            ZipEntry nextEntry;
            while ((nextEntry = zipInputStream.getNextEntry()) != null) {
                File file = StaticResourceHelper.getDocumentFile(nextEntry.getName());
                // skip entries that would be written outside the static folder
                String staticDir = StaticResourceHelper.getDocumentFile("").getCanonicalPath() + File.separator;
                // Canonical paths resolve .. segments, so an entry named ../x resolves outside the
                // folder and is skipped.
                if (!file.getCanonicalPath().startsWith(staticDir)) {
                    continue;
                }
                if (file.exists()) {
                    file.delete();
                }
                if (nextEntry.isDirectory()) {
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    continue;
                }
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                    Utils.copyFile(zipInputStream, fileOutputStream);
                } finally {
                    IOUtils.close(fileOutputStream);
                }
                StaticResourceHelper.putDocument(nextEntry.getName());
            }
        } finally {
            IOUtils.close(zipInputStream);
        }
    }

    @Override
    public void onPreExecute() {
        int index = url.lastIndexOf('/') + 1;
        filename = url.substring(index);
        onBeginDownload(filename);
    }

    @Override
    public String doInBackground(Void... params) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        double speed = 0;
        try {
            URL url = new URL(this.url);
            HttpURLConnection urlConnection = httpStack.createConnection(url);
            urlConnection.setRequestMethod("GET");
            urlConnection.setUseCaches(false);
            urlConnection.setInstanceFollowRedirects(true);
            urlConnection.setConnectTimeout(15 * 1000);
            urlConnection.setReadTimeout(5 * 1000);
            urlConnection.addRequestProperty("user-agent", "Mozilla/5.0 (Linux; Android 5.0; SM-G900P Build/LRX21T) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/78.0.3904.108 Mobile Safari/537.36");
            inputStream = urlConnection.getInputStream();
            // getContentLength is -1 when the server sends no length, and that value is still
            // stored below.
            int contentLength = urlConnection.getContentLength();

            File outputFile = StaticResourceHelper.getDocumentFile(filename);

            fileOutputStream = new FileOutputStream(outputFile);

            int bufSize = 16 * 1024;
            byte[] buff = new byte[bufSize];
            int count = 0;
            int downloadBytes = 0;
            long updateHandlerTimeThreshold = 200;
            long lastHandlerTime = System.currentTimeMillis();
            long downloadStartTime = System.currentTimeMillis();

            while ((count = inputStream.read(buff)) > 0) {
                fileOutputStream.write(buff, 0, count);
                downloadBytes += count;
                long sinceLastUpdate = System.currentTimeMillis() - lastHandlerTime;
                // seconds elapsed since the download started
                long delta = (System.currentTimeMillis() - downloadStartTime) / 1000;
                // Progress fires on every read. Once at least 200 ms have passed since the
                // previous rate update, a new rate in KB per second is computed and the byte tally
                // restarts; for example, 51200 bytes over 250 ms gives 51200 / 0.25 / 1024 = 200.
                if (sinceLastUpdate >= updateHandlerTimeThreshold) {
                    lastHandlerTime = System.currentTimeMillis();
                    speed = downloadBytes / (sinceLastUpdate / 1000.0) / 1024.0;
                    downloadBytes = 0;
                    // The byte count passed on is the size of this latest read, not the running
                    // tally.
                    onDownloadProgress(count, speed);
                } else {
                    // -1 marks a progress call that carries no new rate.
                    speed = -1;
                    onDownloadProgress(count, speed);
                }
                // delta counts whole seconds, so 15.9 s still passes and the abort comes at 16 s.
                if (delta > downloadTimeout) {
                    throw new Exception("Download Timeout");
                }
            }
            IOUtils.close(inputStream);
            IOUtils.close(fileOutputStream);
            // Nulling the streams after closing them means the finally block only handles streams
            // that an exception left open.
            inputStream = null;
            fileOutputStream = null;

            StaticResourceHelper.putDocument(filename);

            if (filename.endsWith(".zip") && outputFile != null) {
                extractZip(outputFile);
            }
            // url here is the local URL object, so the checksum is keyed by its path and query,
            // while the content length is keyed by the full URL string.
            AeApplication.instance().setCheckSum(url.getFile(), checkSum);
            AeApplication.instance().setContentLength(this.url, contentLength);
            return filename;

        } catch (Exception e) {
            onError(filename, e.getMessage());
            return null;
        } finally {
            IOUtils.close(inputStream);
            IOUtils.close(fileOutputStream);
        }
    }
}
