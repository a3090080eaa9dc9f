/*
 * Compares a server-supplied Version with the installed version code, shows an update dialog,
 * downloads the new APK through the system DownloadManager and opens the package installer. The
 * constructor reads package info. showUpdateDialog and startDownload both gate on hasNewVersion
 * and build the dialog lazily through getDialog. startDownload enqueues the download and registers
 * an UpdateObserver on the downloads provider; its onChange calls checkDownloadStatus, which
 * updates progress, installs on success, or cleans up on failure. The dialog, downloadId and
 * observer are shared state, and the package's click listeners read context and dialog directly.
 */
package com.quanenix.lib.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanenix.lib.R;
import com.quanenix.lib.activity.ActivityHelper;
import com.quanenix.lib.widget.HorizontalProgressBar;

/**
 * 检查更新并升级新版本
 */

public class UpdateManager<V extends UpdateManager.Version> {


    /**
     * The dialog views are assigned only inside getDialog and are null before it runs, so every
     * method that touches them calls getDialog first.
     */
    private TextView contentView;
    private TextView titleView;
    TextView cancelButton;
    private TextView confirmButton;
    private ImageView thumbnail;
    private HorizontalProgressBar progressBar;
    /**
     * When this is null, hasNewVersion reports onError(null) and returns false. isForceUpdate
     * reads it without a null check, so it is reached only after hasNewVersion has passed.
     */
    private Version version;
    /**
     * Optional; every use checks it for null, and a missing callback falls back to a toast on
     * failure.
     */
    private UpdateCallback callback;

    /**
     * Installed version name, shown in the up-to-date message.
     */
    private String versionName;

    private Drawable icon;

    /**
     * 下载包的名称
     */
    private String apkName = null;
    /**
     * Obtained from the context in the constructor; used both to enqueue the download and to query
     * its status.
     */
    DownloadManager downloadManager;
    /**
     * Created once and reused by both the update and the up-to-date dialogs; the package's click
     * listeners dismiss it.
     */
    Dialog dialog;
    /**
     * 下载任务的id
     */
    long downloadId = 0;
    /**
     * Stays 0 if the package lookup fails, in which case any lastVersion above 0 counts as newer.
     */
    private int currentVersionCode = 0;
    Context context;
    /**
     * Created once, reused on each registration, and unregistered when the download succeeds or
     * fails.
     */
    private ContentObserver observer;
    /**
     * Empty until the constructor reads the label; it also names the APK file, which becomes
     * ".apk" if the lookup fails.
     */
    private String appLabel = "";
    /**
     * When true, enqueueDownload skips enqueueing and only checks the status of the current
     * downloadId.
     */
    private boolean localFile = false;

    /**
     * 更新版本的类
     */
    public static class Version implements Parcelable {

        public static void main(String[] args)
        {

        }
        /**
         * Compared with the installed version code to decide whether a newer release exists.
         */
        public int lastVersion;
        /**
         * The installed version code must be at least this value, or the update is forced.
         */
        public int minVersion;
        public String lastVersionName;
        public String updateUrl;
        public String updateContext;

        public Version() {
        }

        /**
         * The Version carries no file descriptors, so the flags are 0.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order (two ints, then updateUrl, lastVersionName, updateContext) must match
         * the read order in the Parcel constructor, or the fields come back swapped.
         */
        @Override
        public void writeToParcel(Parcel out, int flag) {
            out.writeInt(this.lastVersion);
            out.writeInt(this.minVersion);
            out.writeString(this.updateUrl);
            out.writeString(this.lastVersionName);
            out.writeString(this.updateContext);
        }

        /**
         * Reads the fields in exactly the order writeToParcel wrote them.
         */
        protected Version(Parcel in) {
            this.lastVersion = in.readInt();
            this.minVersion = in.readInt();
            this.updateUrl = in.readString();
            this.lastVersionName = in.readString();
            this.updateContext = in.readString();
        }

        /**
         * Parcelable requires this CREATOR to rebuild single objects and arrays from a Parcel.
         */
        public static final Creator<Version> CREATOR = new Creator<Version>() {
            @Override
            public Version createFromParcel(Parcel in) {
                return new Version(in);
            }

            @Override
            public Version[] newArray(int size) {
                return new Version[size];
            }
        };
    }

    public UpdateManager(Context context, V version) {
        super();
        this.context = context;
        this.version = version;
        // Looks up code, name, label and icon for the host package itself.
        try {
            PackageManager pm = this.context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(this.context.getPackageName(), 0);
            this.currentVersionCode = pm.getPackageInfo(this.context.getPackageName(), 0).versionCode;
            this.versionName = pm.getPackageInfo(this.context.getPackageName(), 0).versionName;
            this.appLabel = pm.getApplicationLabel(appInfo).toString();
            this.icon = appInfo.loadIcon(pm);
        } catch (NameNotFoundException e) {
            // On failure the fields keep their defaults: code 0, null name and icon, and an empty
            // label.
            LogUtil.error(getClass(), e.getMessage());
        }
        // Built after the lookup so it uses the real label, for example "MyApp" gives "MyApp.apk".
        this.apkName = this.appLabel + ".apk";
        this.downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * 获取应用的版本信息
     *
     * @param context
     * @return int
     */
    public static final int getVersionCode(Context context) {
        // Returns 0 when the package lookup fails, and the error is logged.
        int currentVersionCode = 0;
        try {
            currentVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (NameNotFoundException e) {
            LogUtil.error(UpdateManager.class, e.getMessage());
        }
        return currentVersionCode;
    }

    /**
     * 显示一个自定义版本更新的Dialog
     *
     * @param ignoreCheckMode 为true时，没有新版本也会提示已是最新版本
     */
    public void showUpdateDialog(boolean ignoreCheckMode) {
        // The update dialog appears only when a newer, non-ignored version exists; otherwise the
        // up-to-date dialog appears only if the caller asked for it.
        if (this.hasNewVersion()) {
            // Called first so the views below exist before their text is set.
            this.getDialog();
            // 设置指定内容
            // 设置标题（新版本的版本名）
            this.titleView.setText(Html.fromHtml(this.context.getResources().getString(R.string.update_title, this.version.lastVersionName)));
            // 设置内容
            if (TextUtils.isEmpty(this.version.updateContext)) {
                // With no update text from the server, a generic message built from the app label
                // is shown.
                this.contentView.setText(this.context.getResources().getString(R.string.update_content, this.appLabel));
            } else {
                this.contentView.setText(this.version.updateContext);
            }
            if (this.isForceUpdate()) {
                // A forced update relabels the cancel button as exit and blocks dismissal by the
                // back key or by touching outside.
                this.cancelButton.setText(this.context.getString(R.string.update_exit));
                // 点击其它区域不会让Dialog消失掉
                this.dialog.setCanceledOnTouchOutside(false);
                this.dialog.setCancelable(false);
            } else {
                // A non-forced dialog may be dismissed by touching outside it.
                this.dialog.setCanceledOnTouchOutside(true);
            }
            this.cancelButton.setOnClickListener(new ConfirmClickListener(this));
            this.confirmButton.setOnClickListener(new RetryClickListener(this));
            // Runs when the dialog is cancelled by the back key or an outside touch, not when a
            // button dismisses it.
            this.getDialog().setOnCancelListener(new CancelListener(this));
            this.getDialog().show();
        } else if (ignoreCheckMode) {
            this.showNoUpdateDialog();
        }
    }

    final Dialog getDialog() {
        if (this.dialog == null) {
            // The context is cast to Activity to get a layout inflater, so constructing this class
            // with a non-Activity context fails here.
            View dialogView = ((Activity) this.context).getLayoutInflater().inflate(R.layout.version_update_dialog, null);
            this.thumbnail = dialogView.findViewById(R.id.thumbnail_iv);
            this.thumbnail.setImageDrawable(this.icon);
            this.titleView = dialogView.findViewById(R.id.title_tv);
            this.contentView = dialogView.findViewById(R.id.content_tv);
            this.progressBar = dialogView.findViewById(R.id.update_pb);
            // The progress bar stays hidden until startDownload reveals it.
            this.progressBar.setVisibility(View.INVISIBLE);
            this.cancelButton = dialogView.findViewById(R.id.cancel_btn);
            this.confirmButton = dialogView.findViewById(R.id.confirm_btn);
            this.confirmButton.setVisibility(View.VISIBLE);
            this.dialog = DialogUtils.create(this.context, dialogView);
        }
        return this.dialog;
    }

    // 不需要更新时的提示
    private void showNoUpdateDialog() {
        // getDialog inside this call guarantees the views exist before their text is set below.
        this.getDialog().show();
        // 设置标题
        this.titleView.setText(this.context.getResources().getString(R.string.update_not_newest));
        // 设置内容
        this.contentView.setText(this.context.getResources().getString(R.string.update_not_need_warn, this.appLabel, this.versionName));
        // 设置按钮
        this.confirmButton.setText(this.context.getResources().getString(R.string.yes));
        // Both buttons only dismiss the dialog here, replacing any listeners left from an earlier
        // update dialog.
        this.confirmButton.setOnClickListener(new DismissClickListener(this));
        this.cancelButton.setOnClickListener(new CancelClickListener(this));
    }

    /**
     * 是否有新版本
     *
     * @return boolean
     */
    public boolean hasNewVersion() {
        // Example: lastVersion 12, installed 10, ignored 12 gives false; with ignored 11 it gives
        // true. A fresh store reads the saved ignored code each time, defaulting to 0.
        boolean has = false;
        if (this.version == null) {
            if (this.callback != null) {
                this.callback.onError(null);
            }
        } else if (this.version.lastVersion > this.currentVersionCode) {
            int ignoreCode = new IgnoreVersionStore(this, this.context).getIgnoredVersionCode();
            if (ignoreCode < this.version.lastVersion) {
                has = true;
            }
        }
        return has;
    }

    /**
     * 开始下载
     */
    public void startDownload() {
        if (this.hasNewVersion()) {
            // Builds and shows the update dialog first, so the progress bar and buttons below
            // already exist.
            this.showUpdateDialog(false);
            this.progressBar.setVisibility(View.VISIBLE);
            // 强制更新时隐藏确认按钮与后台更新
            if (this.isForceUpdate()) {
                // A forced update hides the confirm button, leaving only the exit button.
                this.confirmButton.setVisibility(View.GONE);
            } else {
                // 可以后台更新,用户可点击立即更新以显示对话框，同时开始下载,点击后隐藏对话框,通过通知来提示下载进度
                this.confirmButton.setText(this.context.getResources().getString(R.string.background_update));
                // Replaces the listener set by showUpdateDialog, so the button now lets the
                // download continue in the background.
                this.confirmButton.setOnClickListener(new BackgroundClickListener(this));
            }
            // Enqueued only after the dialog is configured, so the first progress change has a
            // visible bar to update.
            this.enqueueDownload();
        }
    }

    /**
     * 开始下载
     */
    private void enqueueDownload() {
        if (!this.localFile) {
            Uri uri = Uri.parse(this.version.updateUrl);
            Request request = new Request(uri);
            // Allows both mobile data and Wi-Fi, including while roaming.
            request.setAllowedNetworkTypes(Request.NETWORK_MOBILE | Request.NETWORK_WIFI);
            request.setAllowedOverRoaming(true);
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            // The MIME type is looked up from the URL's file extension and may be null if the
            // extension is unknown.
            String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(this.version.updateUrl));
            request.setMimeType(mimeString);
            // 在通知栏中显示
            request.setShowRunningNotification(true);
            request.setVisibleInDownloadsUi(true);
            // The file is saved to the public Downloads folder under apkName.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, this.apkName);
            request.setTitle(this.appLabel);
            request.setDescription(this.context.getString(R.string.updated_form, this.appLabel));
            // The id returned here is the key that checkDownloadStatus queries.
            this.downloadId = this.downloadManager.enqueue(request);
        } else {
            this.checkDownloadStatus();
        }
        // The observer is registered in both branches, so status changes are tracked either way.
        this.registerObserver();
    }

    /**
     * 注册观察者，监听下载状态的变化
     */
    private void registerObserver() {
        if (this.observer == null) {
            this.observer = new UpdateObserver(this, new Handler());
        }
        ContentResolver resolver = this.context.getContentResolver();
        // Passing true also matches descendant URIs, so a change to any row under my_downloads
        // triggers onChange, and the status is then re-read.
        resolver.registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, this.observer);
    }

    /**
     * 检查下载状态
     */
    final void checkDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(this.downloadId);
        Cursor cursor = null;
        try {
            cursor = this.downloadManager.query(query);
            // No row, for example after a failed download has been removed, means nothing happens.
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                int status = cursor.getInt(columnIndex);
                switch (status) {
                    case DownloadManager.STATUS_PENDING:
                        LogUtil.info(this.getClass(), "STATUS_PENDING");
                        break;
                    case DownloadManager.STATUS_RUNNING:
                        LogUtil.info(this.getClass(), "STATUS_RUNNING");
                        // 计算下载百分比
                        int totalColumn = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                        int totalSize = cursor.getInt(totalColumn);
                        int downloadedColumn = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                        float currentSize = cursor.getInt(downloadedColumn);
                        // The float division keeps fractions: 512 of 2048 bytes gives 0.25 * 100 =
                        // 25. A non-positive total gives 0 instead of dividing by it.
                        int progress = totalSize > 0 ? (int) ((currentSize / totalSize) * 100) : 0;
                        // The bar is updated only while the dialog is visible; the callback still
                        // receives every update.
                        if (this.dialog != null && this.dialog.isShowing()) {
                            this.progressBar.setProgress(progress);
                        }
                        if (this.callback != null) {
                            this.callback.onProgress(progress);
                        }
                        break;
                    case DownloadManager.STATUS_PAUSED:
                        LogUtil.info(this.getClass(), "STATUS_PAUSED");
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        LogUtil.info(this.getClass(), "STATUS_SUCCESSFUL");
                        if (this.callback != null) {
                            this.callback.onProgress(100);
                        }
                        int localUriColumn = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                        String localUri = cursor.getString(localUriColumn);
                        // Install first, then unregister, so later changes to the row cannot start
                        // the installer again.
                        this.installApk(localUri);
                        if (this.observer != null) {
                            this.context.getContentResolver().unregisterContentObserver(this.observer);
                        }
                        // 强制更新时弹出安装界面后应关闭掉所有Activity
                        if (this.isForceUpdate()) {
                            // For a forced update, the dialog is closed and the finish broadcast
                            // is sent once the installer opens.
                            this.dismissDialogAndFinish();
                        }
                        break;
                    case DownloadManager.STATUS_FAILED:
                        LogUtil.info(this.getClass(), "STATUS_FAILED");
                        // Removes the failed entry from DownloadManager before unregistering the
                        // observer.
                        this.downloadManager.remove(this.downloadId);
                        if (this.observer != null) {
                            this.context.getContentResolver().unregisterContentObserver(this.observer);
                        }
                        // 强制更新时下载Apk失败，退出应用
                        if (this.isForceUpdate()) {
                            // A forced update cannot go on without the APK, so the dialog is
                            // closed and the finish broadcast is sent.
                            this.dismissDialogAndFinish();
                        }
                        if (this.callback != null) {
                            // Reports the failure through the callback when one is set; otherwise
                            // a toast is shown.
                            this.callback.onError(this.context.getString(R.string.update_fail));
                        } else {
                            Toast.makeText(this.context, this.context.getString(R.string.update_fail), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        } finally {
            // The cursor is closed whether or not a status branch throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 该版本是否是强制升级
     *
     * @return boolean
     */
    public boolean isForceUpdate() {
        // Example: minVersion 11 with installed 10 is forced; minVersion 10 is not.
        return this.version.minVersion > this.currentVersionCode;
    }

    /**
     * 关闭Dialog并关闭所有Activity
     */
    private void dismissDialogAndFinish() {
        // Dismisses the dialog only when it is showing, then has ActivityHelper send its finish
        // broadcast.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        ActivityHelper.sendFinishBroadcast(this.context);
    }

    /**
     * 打开安装界面安装下载好的Apk
     *
     * @param localUri 下载文件的本地uri
     */
    private void installApk(String localUri) {
        Intent intent = this.buildInstallIntent(localUri);
        this.context.startActivity(intent);
    }

    /**
     * 创建安装意图
     *
     * @param localUri 下载文件的本地uri
     * @return Intent
     */
    private Intent buildInstallIntent(String localUri) {
        // ACTION_VIEW with the APK MIME type routes the download URI to the package installer.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uriPath = Uri.parse(localUri);
        intent.setDataAndType(uriPath, "application/vnd.android.package-archive");
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
