/*
 * Fetches a list of URLs strictly in sequence. Each finished DownloadTask calls downloadNext,
 * which starts the next one on the thread pool, so only one runs at a time. Progress text is
 * posted to the main handler and shown in a plain TextView dialog. After the last file, or at once
 * for an empty list, the listener's onFinish runs and the dialog dismisses itself. The dialog
 * can't be cancelled in the meantime.
 */
package com.ae.portal;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Downloads the files one after another with SnapshotDownloadTask, shows each one's progress, hands each
 * downloaded file to the listener, then calls onFinish and closes.
 */
public class DownloadDialog extends DialogFragment {

    public interface DownloadDialogListener {
        void onFinish();

        void onFileDownloaded(String filename, byte[] content);
    }

    private List<String> filelist = new ArrayList<>();
    private DownloadDialogListener listener;
    private TextView progressText;
    /**
     * Index of the next URL to start. It only grows, so each URL is downloaded once.
     */
    private int next;

    public static DownloadDialog newInstance() {
        return new DownloadDialog();
    }

    public void setFilelist(List<String> filelist) {
        this.filelist = new ArrayList<>(filelist);
    }

    public void setListener(DownloadDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        // The first download starts here, before onCreateDialog has made progressText, which is
        // why showProgress checks for null.
        downloadNext();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        progressText = new TextView(requireContext());
        // 24 dp in pixels, e.g. 48 px at density 2.0.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        progressText.setPadding(padding, padding, padding, padding);
        return new MaterialAlertDialogBuilder(requireContext()).setView(progressText).create();
    }

    private void showProgress(String text) {
        AeApplication.instance().getHandler().post(() -> {
            if (progressText != null) {
                progressText.setText(text);
            }
        });
    }

    private void downloadNext() {
        if (next >= filelist.size()) {
            if (listener != null) {
                listener.onFinish();
            }
            dismissAllowingStateLoss();
            return;
        }
        new DownloadTask(filelist.get(next++)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class DownloadTask extends SnapshotDownloadTask {
        /**
         * Running total across progress callbacks, shown in whole KB: 3,500,000 bytes reads as
         * 3417 KB.
         */
        private int downloadedBytes;

        DownloadTask(String url) {
            super(url, "");
        }

        @Override
        public void onBeginDownload(String filename) {
            showProgress("Downloading " + filename);
        }

        @Override
        public void onDownloadProgress(int downloadBytes, double kbPerSec) {
            downloadedBytes += downloadBytes;
            // A negative rate means no speed is known, so the suffix is left out.
            String speed = kbPerSec < 0 ? "" : String.format(Locale.US, " (%.1f KB/s)", kbPerSec);
            showProgress(String.format(Locale.US, "%s: %d KB%s", filename, downloadedBytes / 1024, speed));
        }

        @Override
        public void onExtractZip() {
            showProgress("Extracting " + filename);
        }

        @Override
        public void onError(String filename, String errMessage) {
            showProgress(filename + ": " + errMessage);
        }

        @Override
        public void onPostExecute(String filename) {
            // A null filename means the download failed, and the next file starts either way. A
            // file that can't be read back reports through onError instead of reaching the
            // listener.
            if (filename != null && listener != null) {
                try (FileInputStream in = new FileInputStream(StaticResourceHelper.getDocumentFile(filename))) {
                    listener.onFileDownloaded(filename, Utils.readFully(in));
                } catch (Exception e) {
                    onError(filename, e.getMessage());
                }
            }
            downloadNext();
        }
    }
}
