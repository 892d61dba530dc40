/*
 * Downloads an app package over HTTP into the cache on a worker thread, then starts the system
 * installer for it through a FileProvider URI. download shows the dialog with this object as its
 * cancel callback. The worker posts progress and finally its result to the main thread, where
 * onDownloaded closes the dialog and either installs or reports failure. The volatile cancelled
 * flag is shared by onCancel, the copy loop and onDownloaded, and the give-up listener runs only
 * on the cancel and failure paths.
 */
package com.ralnenix.kalaok.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.ralnenix.kalaok.tv.widget.CancelCallback;
import com.ralnenix.kalaok.tv.widget.ConfirmListener;
import com.ralnenix.kalaok.tv.widget.DownloadDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a new app package with the progress in a DownloadDialog, then hands it to the
 * installer. Cancel (button or Back) stops the transfer and closes the dialog; after a cancel or
 * a failure the caller's onGiveUp goes on.
 */
public class UpgradeDownloader implements CancelCallback {
    /**
     * One downloader per activity: getInstance replaces it when called with a different activity,
     * so the held activity is always the latest caller's.
     */
    private static UpgradeDownloader instance;
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DownloadDialog dialog;
    private ConfirmListener giveUp;
    volatile boolean cancelled;

    private UpgradeDownloader(Activity activity) {
        this.activity = activity;
    }

    public static UpgradeDownloader getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new UpgradeDownloader(activity);
        }
        return instance;
    }

    /** onGiveUp runs when the download is cancelled or fails. */
    public void download(final String url, ConfirmListener onGiveUp) {
        // Reset first so that a downloader reused through getInstance does not stop at once
        // because of an earlier cancel.
        cancelled = false;
        giveUp = onGiveUp;
        dialog = new DownloadDialog(activity).setCallback(this);
        dialog.show();
        final File apk = new File(activity.getCacheDir(), "upgrade.apk");
        new Thread() {
            @Override
            public void run() {
                boolean done = false;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(30000);
                    // getContentLength is -1 when the server sends no length; the percent step
                    // below then reports 0 for the whole download.
                    long total = conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    try {
                        OutputStream out = new FileOutputStream(apk);
                        try {
                            byte[] buffer = new byte[8192];
                            long count = 0;
                            int n;
                            // Cancellation is checked before every read, so a cancel stops the
                            // copy after the chunk in progress; a read that blocks can still last
                            // up to the 30-second read timeout.
                            while (!cancelled && (n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                                count += n;
                                // Example: with total 2,000,000 and 500,000 bytes written, 500,000
                                // × 100 / 2,000,000 = 25; the product is a long, so large files do
                                // not overflow int.
                                final int percent = total > 0 ? (int) (count * 100 / total) : 0;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.setProgress(percent);
                                    }
                                });
                            }
                        } finally {
                            out.close();
                        }
                    } finally {
                        in.close();
                    }
                    // Only a loop that reached end of stream without a cancel counts as done; any
                    // exception, including a timeout or an HTTP error status from getInputStream,
                    // leaves done false.
                    done = !cancelled;
                } catch (Exception e) {
                    Logger.log("upgrade download failed: " + e);
                }
                final boolean finished = done;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onDownloaded(finished, apk);
                    }
                });
            }
        }.start();
    }

    /**
     * Runs on the main thread after the worker ends. cancelled is checked again because a cancel
     * can arrive after the worker set done; onCancel has then already run the give-up listener, so
     * nothing more happens here.
     */
    void onDownloaded(boolean finished, File apk) {
        dialog.dismiss();
        if (finished && !cancelled) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The installer reads the package from the private cache through the app's provider.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
        } else if (!cancelled) {
            DisplayUtils.showToast(activity, "下载失败，请稍后重试");
            giveUp.onConfirm();
        }
    }

    @Override
    public void onCancel() {
        cancelled = true;
        dialog.dismiss();
        giveUp.onConfirm();
    }
}
