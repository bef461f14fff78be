package com.fendatia.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The client update of the login screen: asks whether to update to the newer version, downloads
 * the package into the sd card folder "whmj" under a progress dialog, then opens the installer.
 * The update info from the version reply is the package's address when it is a URL; otherwise the
 * package is the one on the download server.
 */
public class UpdateTask {
    private static final String DEFAULT_APK_URL = "http://download.example/down/almelor.apk";
    private static final String SAVE_DIR = "whmj";
    private static final String APK_NAME = "almelor.apk";
    static final String PACKAGE_TYPE = "application/vnd.android.package-archive";

    private final Context context;
    private final String updateInfo;
    private final String latestVersion;
    private final ProgressHandler handler;
    private AlertDialog prompt;
    private volatile boolean cancelled = false;

    DownloadCallback callback;
    ProgressDialog dialog;
    int progress;

    public UpdateTask(Context context, String updateInfo, String latestVersion) {
        this.context = context;
        this.updateInfo = updateInfo;
        this.latestVersion = latestVersion;
        this.handler = new ProgressHandler(this);
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    public void execute() {
        showUpdatePrompt();
    }

    /** Shows (again) the question whether to update. */
    public void showUpdatePrompt() {
        if (prompt == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("软件版本更新");
            builder.setMessage("发现新版本" + latestVersion + ",是否现在更新?");
            builder.setCancelable(false);
            builder.setPositiveButton("立即更新", new ConfirmClickListener(this));
            builder.setNegativeButton("以后再说", new DismissClickListener(this));
            prompt = builder.create();
        }
        prompt.show();
    }

    /** Shows (again) the download progress; its button stops the download. */
    public void showDownloadProgress() {
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setTitle("正在下载更新");
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMax(100);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new CancelDownloadClickListener(this));
        }
        dialog.setProgress(progress);
        dialog.show();
    }

    void startDownload() {
        showDownloadProgress();
        new Thread() {
            @Override
            public void run() {
                download();
            }
        }.start();
    }

    // Runs on the download thread: what=1 after each whole percent, what=2 when the file is complete.
    private void download() {
        String address = updateInfo == null ? "" : updateInfo.trim();
        if (!address.startsWith("http://") && !address.startsWith("https://")) {
            address = DEFAULT_APK_URL;
        }
        try {
            File apkFile = packageFile();
            apkFile.getParentFile().mkdirs();

            HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
            conn.setConnectTimeout(6000);
            conn.setReadTimeout(15000);
            int length = conn.getContentLength();
            InputStream is = conn.getInputStream();
            FileOutputStream fos = new FileOutputStream(apkFile);
            byte[] buf = new byte[4096];
            int count = 0;
            int read;
            while (!cancelled && (read = is.read(buf)) != -1) {
                fos.write(buf, 0, read);
                count += read;
                if (length > 0 && (int) (count * 100L / length) != progress) {
                    progress = (int) (count * 100L / length);
                    handler.sendEmptyMessage(1);
                }
            }
            fos.close();
            is.close();
            conn.disconnect();
            if (!cancelled) {
                progress = 100;
                handler.sendEmptyMessage(2);
            }
        } catch (Exception e) {
            Logger.log("download update err: " + e.toString());
        }
    }

    /** The progress dialog has been dismissed after the download. */
    static void onDownloadOver(UpdateTask task) {
        task.dialog = null;
    }

    /** The downloaded package, in the sd card folder. */
    static File packageFile() {
        return new File(new File(Environment.getExternalStorageDirectory(), SAVE_DIR), APK_NAME);
    }

    /** Opens the installer on the downloaded package, which UpdateProvider lets it read. */
    static void onDownloadFinished(UpdateTask task) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(UpdateProvider.PACKAGE, PACKAGE_TYPE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        task.context.startActivity(intent);
    }

    /** The download was stopped from the progress dialog. */
    static void onDownloadCancelled(UpdateTask task) {
        task.cancelled = true;
    }
}
