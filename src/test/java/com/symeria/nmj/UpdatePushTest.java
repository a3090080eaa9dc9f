/*
 * Checks the app's update flow, push registration and analytics hooks under Robolectric. The
 * update tests set a version on the test server, then drive the dialog and fake download progress
 * through SizedDownloads: markDownload changes the shadow's request and notifies its content Uri,
 * as the system would. The push tests read static fields on JPushInterface and MobclickAgent and
 * ShadowLog entries to see what the app called. The notification test sends the push broadcast and
 * checks whether SplashActivity is started, depending on MainActivity's lifecycle.
 * AppConfig.ANALYTICS_ENABLED is static, so the test that clears it restores it in a finally
 * block.
 */
package com.symeria.nmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.symeria.nmj.activity.LoginActivity;
import com.symeria.nmj.activity.MainActivity;
import com.symeria.nmj.activity.SplashActivity;
import com.symeria.nmj.app.App;
import com.symeria.nmj.config.AppConfig;
import com.quanenix.lib.utils.UpdateManager;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Update check and download, push alias and notification open, analytics calls. */
@Config(shadows = UpdatePushTest.SizedDownloads.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths for the update dialog
public class UpdatePushTest extends AppTestCase {

    /**
     * Robolectric's downloads, two points as the system has them: ids are row ids from 1 (the
     * shadow starts at 0), and the cursor also gives the byte counts through getInt (SQLite).
     */
    @Implements(DownloadManager.class)
    public static class SizedDownloads extends ShadowDownloadManager {
        @Implementation
        @Override
        protected long enqueue(DownloadManager.Request request) {
            long id = super.enqueue(request);
            // An id of 0 is removed and the request enqueued again, so the request then sits under
            // the next id instead of 0.
            if (id == 0) {
                super.remove(id);
                id = super.enqueue(request);
            }
            return id;
        }

        /**
         * Copies the shadow's rows into a MatrixCursor with five fixed columns in a fixed order.
         * The id is always column 0, which markDownload reads.
         */
        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            String[] cols = {DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_TOTAL_SIZE_BYTES,
                    DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, DownloadManager.COLUMN_LOCAL_URI};
            MatrixCursor rows = new MatrixCursor(cols);
            // The shadow's own query decides which rows match; only their values are copied.
            Cursor c = super.query(query);
            for (boolean more = c.moveToFirst(); more; more = c.moveToNext()) {
                Object[] row = new Object[cols.length];
                for (int i = 0; i < cols.length; i++) {
                    int at = c.getColumnIndex(cols[i]);
                    // Index 4 is the local URI, kept as a String; index 1 is the status, stored as
                    // an int; the id and both byte counts are stored as longs. A MatrixCursor
                    // converts on read, so getInt on a byte count works as it does on SQLite.
                    row[i] = i == 4 ? c.getString(at) : i == 1 ? c.getInt(at) : c.getLong(at);
                }
                rows.addRow(row);
            }
            c.close();
            return rows;
        }
    }

    /**
     * Waits until the latest dialog exists and is showing, since the update check answers
     * asynchronously.
     */
    private static Dialog shownDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The dialog keeps its 280 dp width: the title fits on one line. */
    private static void assertTitleWhole(Dialog dialog) {
        // Idling first lets pending layout run; getLineCount is 0 until the text has been laid
        // out.
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = dialog.findViewById(R.id.title_tv);
        assertEquals(1, title.getLineCount());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The one download the dialog enqueued; sets its state and tells the observers, as the system would. */
    private static DownloadManager.Request markDownload(Context context, int status, long total, long soFar) {
        // Takes the first row of an unfiltered query, so it expects the dialog's single enqueued
        // download.
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor c = dm.query(new DownloadManager.Query());
        assertTrue(c.moveToFirst());
        long id = c.getLong(0);
        c.close();
        DownloadManager.Request request = shadowOf(dm).getRequest(id);
        shadowOf(request).setStatus(status);
        shadowOf(request).setTotalSize(total);
        shadowOf(request).setBytesSoFar(soFar);
        // Notifying this download's Uri reaches content observers registered on it; idling then
        // runs their callbacks on the main thread.
        context.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads/" + id), null);
        shadowOf(Looper.getMainLooper()).idle();
        return request;
    }

    /**
     * Splash starts MainActivity asynchronously, so the test waits for the start before building
     * Main from that intent. This keeps the extras Splash added.
     */
    private static MainActivity mainFromSplash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void newerVersionFromStartDownloadsAndHandsApkToInstaller() {
        // The server now advertises a newer version 3.0 with this apk link and release note.
        server.setVersion(3, 1, "3.0", "http://127.0.0.1/files/nmj-3.0.apk", "课程支持离线下载");
        MainActivity main = mainFromSplash();
        // Splash hands the version it found to Main as "extra:version", so Main shows the dialog
        // from that without a second check.
        assertNotNull(main.getIntent().getExtras().getParcelable("extra:version"));

        Dialog dialog = shownDialog();
        assertEquals("发现新版本 3.0", text(dialog, R.id.title_tv));
        assertTitleWhole(dialog);
        assertEquals("课程支持离线下载", text(dialog, R.id.content_tv));
        assertNotNull(((ImageView) dialog.findViewById(R.id.thumbnail_iv)).getDrawable());
        assertEquals("取消", text(dialog, R.id.cancel_btn));

        // Confirming enqueues the download, shows the progress bar and turns the button into 后台更新
        // (update in background).
        dialog.findViewById(R.id.confirm_btn).performClick();
        ProgressBar bar = dialog.findViewById(R.id.update_pb);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("后台更新", text(dialog, R.id.confirm_btn));
        // Progress is bytes so far over total as a percentage: 500 / 2000 = 25%, then 1500 / 2000
        // = 75%.
        DownloadManager.Request request = markDownload(main, DownloadManager.STATUS_RUNNING, 2000, 500);
        assertEquals("http://127.0.0.1/files/nmj-3.0.apk", shadowOf(request).getUri().toString());
        assertEquals(25, bar.getProgress());
        markDownload(main, DownloadManager.STATUS_RUNNING, 2000, 1500);
        assertEquals(75, bar.getProgress());
        // While the download is still running, no installer has been started.
        assertNull(shadowOf(main).getNextStartedActivity());

        // On success, an ACTION_VIEW intent with the apk MIME type opens the downloaded file at
        // the request's destination.
        markDownload(main, DownloadManager.STATUS_SUCCESSFUL, 2000, 2000);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(shadowOf(request).getDestination(), install.getData());
        // For a non-forced update, the app stays open while the installer runs.
        assertFalse(main.isFinishing());

        // "后台更新" hides the dialog while the download goes on.
        dialog.findViewById(R.id.confirm_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("正在后台下载，请稍候", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void libVersionComesBackFromAParcel() {
        // The library's Version goes through a Bundle and a Parcel, the way it travels from Splash
        // to Main as an extra. Reading it back with this class's loader must rebuild the same
        // field.
        UpdateManager.Version version = new UpdateManager.Version();
        version.lastVersionName = "3.0";
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra:version", version);
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle back = parcel.readBundle(getClass().getClassLoader());
        assertEquals("3.0", ((UpdateManager.Version) back.getParcelable("extra:version")).lastVersionName);
    }

    @Test
    public void meTabVersionRowSaysNewestThenOffersNewerVersion() {
        // The seed record is the installed version: the start shows nothing.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The version row sits on the user tab, so that tab is opened and idled first.
        main.findViewById(R.id.user_rb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The seed's version matches the installed 1.0, so the check shows the up-to-date dialog,
        // and it is the only dialog shown so far.
        click(main, R.id.version_tv);
        Dialog dialog = shownDialog();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("已是最新版本", text(dialog, R.id.title_tv));
        assertTitleWhole(dialog);
        assertEquals("nmj 当前版本 1.0 已是最新版本，无需更新", text(dialog, R.id.content_tv));
        dialog.findViewById(R.id.confirm_btn).performClick();
        assertFalse(dialog.isShowing());

        // An empty release note makes the dialog use its default text, nmj 有新版本可以更新.
        server.setVersion(2, 0, "2.0", "http://127.0.0.1/files/nmj-2.0.apk", "");
        click(main, R.id.version_tv);
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 2);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 2.0", text(update, R.id.title_tv));
        assertEquals("nmj 有新版本可以更新", text(update, R.id.content_tv));
        // Cancelling a running download removes it.
        update.findViewById(R.id.confirm_btn).performClick();
        DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        // Confirming has enqueued exactly one download; cancel removes it, and a non-forced update
        // leaves Main open.
        assertEquals(1, shadowOf(dm).getRequestCount());
        update.findViewById(R.id.cancel_btn).performClick();
        assertFalse(update.isShowing());
        assertEquals(0, shadowOf(dm).getRequestCount());
        assertFalse(main.isFinishing());
    }

    @Test
    public void forcedUpdateCannotBeCancelledAndExitClosesEveryActivity() {
        // The second argument 2, used here and in the next test, makes the update forced: the
        // cancel button becomes 退出 (exit) and confirming hides itself.
        server.setVersion(2, 2, "2.0", "http://127.0.0.1/files/nmj-2.0.apk", "");
        // LoginActivity is built first only to show that exiting closes activities other than the
        // one with the dialog.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = shownDialog();
        assertEquals("退出", text(dialog, R.id.cancel_btn));
        // Back does not dismiss the forced dialog.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        // The exit button closes the dialog and finishes both activities once the main looper has
        // run.
        dialog.findViewById(R.id.cancel_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(main.isFinishing());
        assertTrue(login.isFinishing());
    }

    @Test
    public void forcedDownloadHidesConfirmAndClosesAppOnceInstalling() {
        server.setVersion(2, 2, "2.0", "http://127.0.0.1/files/nmj-2.0.apk", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = shownDialog();
        // In forced mode the confirm button is hidden after being tapped, so the download cannot
        // be sent to the background.
        dialog.findViewById(R.id.confirm_btn).performClick();
        assertEquals(View.GONE, dialog.findViewById(R.id.confirm_btn).getVisibility());
        markDownload(main, DownloadManager.STATUS_SUCCESSFUL, 100, 100);
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        // A finished forced download starts the installer and finishes Main.
        assertTrue(main.isFinishing());
    }

    @Test
    public void failedDownloadIsRemovedAndToasted() {
        server.setVersion(2, 1, "2.0", "http://127.0.0.1/files/nmj-2.0.apk", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shownDialog().findViewById(R.id.confirm_btn).performClick();
        // A failed status shows 更新失败 (update failed), removes the request from the download
        // manager and leaves Main open.
        markDownload(main, DownloadManager.STATUS_FAILED, 0, 0);
        assertEquals("更新失败", ShadowToast.getTextOfLatestToast());
        DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(dm).getRequestCount());
        assertFalse(main.isFinishing());
    }

    @Test
    public void mainRegistersAliasAndRetriesAfterTimeout() {
        // A new start after a log-in: Splash logs in again, and Main's alias is the user's token.
        logIn("13800138000", "123456");
        // Clearing the recorded alias first makes sure the value checked below was set by this
        // start.
        JPushInterface.alias = null;
        mainFromSplash();
        // After the new start, the alias is the current user's 32-character token code.
        String token = App.getInstance().getCurrentUser().tokenCode;
        assertEquals(32, token.length());
        assertEquals(token, JPushInterface.alias);
        assertTrue(JPushInterface.debugMode);
        // logged matches on substrings of INFO entries only, so this line must come from the
        // success callback at INFO level.
        assertTrue(logged("Set tag and alias success, alias = " + token + "; tags = null"));

        // The SDK answers 6002 (timeout): the alias is set again a second later.
        JPushInterface.alias = null;
        long start = System.currentTimeMillis();
        // Code 6002 is the timeout answer; the alias is not set again at once, only after at least
        // 1000 ms of wall-clock time, and a log line with "reset" follows.
        JPushInterface.callback.gotResult(6002, token, null);
        assertNull(JPushInterface.alias);
        waitFor(() -> token.equals(JPushInterface.alias));
        assertTrue(System.currentTimeMillis() - start >= 1000);
        waitFor(() -> logged("reset"));

        // After a log out, the next start has no alias.
        App.getInstance().clearSession();
        // With the session cleared, the next start sets an empty alias rather than leaving the old
        // token.
        mainFromSplash();
        assertEquals("", JPushInterface.alias);
    }

    private static boolean logged(String text) {
        // Only INFO entries count; the same text logged at another level does not match.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type == Log.INFO && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void splashStopsPushWhileInFrontAndReportsAnalytics() {
        // The analytics counter is static and shared by all tests, so only the change from this
        // starting value is checked.
        int calls = MobclickAgent.count;
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(JPushInterface.stopped);
        splash.pause();
        assertFalse(JPushInterface.stopped);
        // Resume and pause each make one analytics call: two in all.
        assertEquals(calls + 2, MobclickAgent.count);

        // With analytics switched off, push is still stopped and resumed around the screen, but no
        // analytics calls are made.
        AppConfig.ANALYTICS_ENABLED = false;
        try {
            splash.resume();
            assertTrue(JPushInterface.stopped);
            splash.pause();
            assertFalse(JPushInterface.stopped);
            assertEquals(calls + 2, MobclickAgent.count);
        } finally {
            // Restoring the static flag keeps later tests from running with analytics off.
            AppConfig.ANALYTICS_ENABLED = true;
        }
    }

    @Test
    public void openedNotificationStartsSplashOnlyWhenMainIsNotRunning() {
        Application app = RuntimeEnvironment.getApplication();
        // The category is the app's package and the broadcast requires the app's push permission,
        // so only a receiver set up for both gets it. The notification id 7 should be passed on to
        // Splash.
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory("com.symeria.nmj")
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7).putExtra("cn.jpush.android.ALERT", "新话题");
        app.sendBroadcast(opened, "com.symeria.nmj.permission.JPUSH_MESSAGE");
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        // A receiver starts the activity outside any activity task, so FLAG_ACTIVITY_NEW_TASK must
        // be set.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(7, started.getIntExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 0));

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        app.sendBroadcast(opened, "com.symeria.nmj.permission.JPUSH_MESSAGE");
        shadowOf(Looper.getMainLooper()).idle();
        // While MainActivity is alive, opening the notification starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Destroying Main without calling finish still lets the next opened notification start
        // Splash. What counts is whether Main is alive, not whether it finished.
        main.pause().stop().destroy(); // by the system, without finish
        app.sendBroadcast(opened, "com.symeria.nmj.permission.JPUSH_MESSAGE");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
