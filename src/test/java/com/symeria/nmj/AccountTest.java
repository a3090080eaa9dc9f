/*
 * Robolectric tests that drive the account screens end to end against a server object whose stored
 * users they inspect. They cover launch with auto-login, tab switching and double-back exit,
 * log-in, registration with an avatar crop, password reset, release-build code handling and
 * log-out. Each test opens real activities with open(), types and clicks through helpers, and
 * checks toasts, view text, started intents and server records. idle() advances Robolectric's
 * main-looper clock, while settle() waits on the wall clock. started() consumes the next started
 * intent, so tests read starts in the order they happen.
 */
package com.symeria.nmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.symeria.nmj.activity.ForgetActivity;
import com.symeria.nmj.activity.LoginActivity;
import com.symeria.nmj.activity.MainActivity;
import com.symeria.nmj.activity.RegisterAcitivity;
import com.symeria.nmj.activity.RegisterExtraAcitivity;
import com.symeria.nmj.activity.SplashActivity;
import com.symeria.nmj.activity.UserInviteActivity;
import com.symeria.nmj.app.App;
import com.symeria.nmj.bean.User;
import com.symeria.nmj.config.AppConfig;
import com.symeria.nmj.storage.AccountStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Account: start with auto-login, tabs and exit, log in, register, reset password, log out. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest extends AppTestCase {

    @Test
    public void startLogsInWithSavedPasswordThenOpensMain() {
        // The saved password, right: a new log-in, and Main opens once login and version answered (< 8 s);
        // changed on the server since: no log-in, and Splash waits ~8 s.
        logIn("13800138000", "123456");
        // Two rounds run on one saved login. In the first, the server keeps the saved password, so
        // auto-login succeeds and issues a new token. In the second, every server user gets a
        // different password, so the saved one fails and the old token stays.
        for (String password : new String[]{"123456", "999999"}) {
            // Rewrites the password of every user in the server's data, not only the logged-in
            // one.
            server.edit(db -> db.getAsJsonArray("users").forEach(u -> u.getAsJsonObject().addProperty("password", password)));
            // The token from before this launch, compared at the end to tell whether a fresh
            // log-in happened.
            String token = App.getInstance().getCurrentUser().tokenCode;
            long start = SystemClock.uptimeMillis();
            SplashActivity splash = open(SplashActivity.class, null);
            waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
            long waited = SystemClock.uptimeMillis() - start;
            // Main gets the version extra in both rounds, whether or not the log-in succeeded.
            assertTrue(started(MainActivity.class).hasExtra("extra:version"));
            boolean right = password.equals("123456");
            // On the uptime clock, the succeeding round must finish under 8000 ms and the failing
            // round must not.
            assertEquals(right, waited < 8000);
            assertEquals(right, !token.equals(App.getInstance().getCurrentUser().tokenCode));
        }
    }

    @Test
    public void tabsSwitchFragmentsAndBackTwiceExits() {
        MainActivity main = open(MainActivity.class, null);
        int[] tabs = {R.id.interview_rb, R.id.topic_rb, R.id.user_rb, R.id.school_rb};
        String[] shown = {"InterviewAdapter", "TopicAdapter", "user", "CourseAdapter"};
        // Each tab click is followed by idle so that the fragment change runs before shownTab
        // inspects the frame.
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            idle();
            assertEquals(shown[i], shownTab(main));
        }
        back(main);
        // The first back press only warns with a toast.
        assertEquals(main.getString(R.string.sys_exit), toast());
        assertFalse(main.isFinishing());
        idle(3100);
        back(main); // the first back was forgotten after 3 s
        assertFalse(main.isFinishing());
        // 1500 ms later is still inside the window opened by the previous press, so this third
        // press finishes the activity.
        idle(1500);
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void logInFromMeTabGateRemembersAccountAndRefreshesMeTab() {
        MainActivity main = openMeTab();
        click(main, R.id.avatar_iv); // the login gate
        // Builds the login screen from the intent the gate started, as the real flow would.
        LoginActivity login = open(LoginActivity.class, started(LoginActivity.class));
        type(login, R.id.account_et, "13900139000");
        type(login, R.id.psw_et, "654321");
        ((TextView) login.findViewById(R.id.psw_et)).onEditorAction(EditorInfo.IME_ACTION_DONE); // keyboard's Done
        // Log-in finishes the screen once the server answers; the idle then lets Main's Me tab
        // refresh with the new user.
        waitFor(login::isFinishing);
        idle();
        assertEquals("花花小铺", text(main, R.id.name_tv));
        assertEquals(View.VISIBLE, main.findViewById(R.id.logout_tv).getVisibility());
        // A successful log-in saves both the account and the password, which the first test relies
        // on for auto-login.
        assertEquals("13900139000", AccountStore.getInstance().getAccount());
        assertEquals("654321", AccountStore.getInstance().getPassword());
    }

    @Test
    public void logInRefusesEmptyFieldsAndShowsServerError() {
        LoginActivity login = open(LoginActivity.class, null);
        // The checks run in order: an empty account is reported before an empty password.
        click(login, R.id.login_tv);
        assertEquals(login.getString(R.string.login_hint_acount), toast());
        type(login, R.id.account_et, "13800138000");
        click(login, R.id.login_tv);
        assertEquals(login.getString(R.string.login_hint_psw), toast());
        type(login, R.id.psw_et, "654321");
        click(login, R.id.login_tv);
        // With both fields filled, the wrong password reaches the server, whose error text is
        // shown as a toast.
        waitFor(() -> "手机号或密码错误".equals(toast()));
        assertFalse(App.getInstance().isLoggedIn());
        assertFalse(login.isFinishing());
        // A failed log-in stores no password and leaves the screen open.
        assertEquals("", AccountStore.getInstance().getPassword());
    }

    @Test
    public void registerWithCodeAvatarAndNicknameLogsIn() throws Exception {
        // A 120x90 PNG is prepared before any screen opens, so its size differs from the 60x60
        // crop.
        File picked = imageFile();
        // The register screen is reached through the login screen's register link.
        RegisterAcitivity reg = open(RegisterAcitivity.class, fromLogin(R.id.register_tv, RegisterAcitivity.class));
        type(reg, R.id.account_et, "13633334444");
        click(reg, R.id.get_tv);
        // This wait works only because AppConfig.isRelease is false here; the release test below
        // shows the field stays empty otherwise.
        waitFor(() -> text(reg, R.id.code_et).length() == 6); // the code the server sent, filled in
        type(reg, R.id.psw_et, "abc123");
        click(reg, R.id.register_tv);
        waitFor(reg::isFinishing);
        RegisterExtraAcitivity ext = open(RegisterExtraAcitivity.class, started(RegisterExtraAcitivity.class));
        click(ext, R.id.avatar_iv);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // album
        // The album pick is a start for a result; forResult skips any plain starts recorded before
        // it.
        IntentForResult pick = forResult(ext);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Feeds the picked file's URI back as the album result, which the screen answers with a
        // crop request on that same file.
        shadowOf(ext).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        IntentForResult crop = forResult(ext);
        assertEquals(picked.getPath(), crop.intent.getData().getPath());
        // The crop asks for a width of 60 pixels, matching the bitmap returned next.
        assertEquals(60, crop.intent.getIntExtra("outputX", 0));
        // Stands in for the crop app: the picked image is scaled to 60x60 and returned in the data
        // extra.
        Bitmap cropped = Bitmap.createScaledBitmap(picture(Files.readAllBytes(picked.toPath())), 60, 60, true);
        shadowOf(ext).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        type(ext, R.id.nickname_et, "六个字的名字"); // the longest nickname allowed
        click(ext, R.id.register_tv);
        waitFor(ext::isFinishing);
        started(MainActivity.class);

        // The server record must hold the typed password and nickname, plus a portrait URL.
        Map<String, Object> stored = server.user("13633334444");
        assertEquals("abc123", stored.get("password"));
        assertEquals("六个字的名字", stored.get("nickname"));
        // Downloads the stored portrait; a decoded width of 60, not the file's 120, tells the crop
        // apart from the original.
        try (InputStream img = new URL((String) stored.get("portrait")).openStream()) {
            assertEquals(60, picture(img.readAllBytes()).getWidth()); // the crop was uploaded
        }
        // The new user is also the app's current user, so registration ends logged in.
        assertEquals(stored.get("userid"), App.getInstance().getCurrentUserId());
    }

    @Test
    public void registerRefusesBadMobileWrongCodeShortNicknameAndRepeatsCodeAfter60s() {
        RegisterAcitivity reg = open(RegisterAcitivity.class, null);
        // A seven-digit number and a bare country prefix are both refused with the same toast.
        for (String bad : new String[]{"1380013", "+86"}) {
            type(reg, R.id.account_et, bad);
            click(reg, R.id.get_tv);
            assertEquals(reg.getString(R.string.please_input_right_mobile), toast());
        }
        type(reg, R.id.account_et, "13522223333");
        click(reg, R.id.get_tv);
        waitFor(() -> text(reg, R.id.code_et).length() == 6);
        // Keeps only the digits of the countdown label (a label showing 59 seconds yields "59"),
        // then rebuilds the label from code_second with that number to check its format.
        String left = text(reg, R.id.get_tv).replaceAll("\\D", ""); // 60 s countdown on get_tv
        assertEquals(reg.getString(R.string.code_second, Long.parseLong(left)), text(reg, R.id.get_tv));
        click(reg, R.id.get_tv);
        // A second request during the countdown is refused with a toast that names the remaining
        // seconds.
        assertEquals(reg.getString(R.string.try_again_code_interval, left), toast());
        // 61 s of looper time outlasts the 60 s countdown and restores the label.
        idle(61000);
        assertEquals(reg.getString(R.string.register_get), text(reg, R.id.get_tv));
        type(reg, R.id.account_et, "13800138000"); // already registered: the server refuses
        click(reg, R.id.get_tv);
        waitFor(() -> "该手机号已注册".equals(toast()));
        type(reg, R.id.account_et, "13522223333");
        // Types a code certain to differ from the filled one: 000001 if the real code is 000000,
        // otherwise 000000.
        type(reg, R.id.code_et, text(reg, R.id.code_et).equals("000000") ? "000001" : "000000");
        type(reg, R.id.psw_et, "abc123");
        click(reg, R.id.register_tv);
        // The wrong code shows the inline error view, and the server has no account for the
        // number.
        assertEquals(View.VISIBLE, reg.findViewById(R.id.auth_code_error_tv).getVisibility());
        assertNull(server.user("13522223333"));

        // Opens the nickname step directly with an empty User, skipping registration.
        RegisterExtraAcitivity ext = open(RegisterExtraAcitivity.class, new Intent().putExtra("extra:user", new User()));
        // Seven characters, one more than the six accepted in the register test, is refused.
        type(ext, R.id.nickname_et, "七个字的长名字");
        click(ext, R.id.register_tv);
        assertEquals(ext.getString(R.string.register_right_nickname), toast());
    }

    @Test
    public void resetPasswordThenNewLogsInOldDoesNot() {
        // Reached through the login screen's forget link.
        ForgetActivity forget = open(ForgetActivity.class, fromLogin(R.id.forget_tv, ForgetActivity.class));
        type(forget, R.id.account_et, "13800138000");
        click(forget, R.id.get_tv);
        waitFor(() -> text(forget, R.id.code_et).length() == 6);
        type(forget, R.id.psw_et, "new111");
        type(forget, R.id.psw_confirm_et, "new111");
        // Matching new passwords and the filled code finish the screen with a success toast.
        click(forget, R.id.next_tv);
        waitFor(forget::isFinishing);
        assertEquals(forget.getString(R.string.modify_succ), toast());

        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.account_et, "13800138000");
        type(login, R.id.psw_et, "123456");
        click(login, R.id.login_tv);
        // The old password now fails, and logIn with the new one succeeds.
        waitFor(() -> "手机号或密码错误".equals(toast()));
        logIn("13800138000", "new111");
    }

    @Test
    public void resetPasswordRefusesMismatchAndWrongCode() {
        ForgetActivity forget = open(ForgetActivity.class, null);
        type(forget, R.id.account_et, "13800138000");
        click(forget, R.id.get_tv);
        waitFor(() -> text(forget, R.id.code_et).length() == 6);
        type(forget, R.id.psw_et, "new111");
        type(forget, R.id.psw_confirm_et, "new112");
        click(forget, R.id.next_tv);
        // A confirmation that differs gives its own toast while the code is still the correct one.
        assertEquals(forget.getString(R.string.forget_right_psw_confirm), toast());
        type(forget, R.id.psw_confirm_et, "new111");
        // Next, the passwords match but the code is made wrong, as in the register test.
        type(forget, R.id.code_et, text(forget, R.id.code_et).equals("000000") ? "000001" : "000000");
        click(forget, R.id.next_tv);
        assertEquals(View.VISIBLE, forget.findViewById(R.id.auth_code_error_tv).getVisibility());
        // Neither failure changes the server's password.
        assertEquals("123456", server.user("13800138000").get("password"));
    }

    @Test
    public void releaseBuildShowsNoCodeAndTheServerChecksIt() {
        // A static flag; the finally block restores it so that later tests run as non-release
        // builds.
        AppConfig.isRelease = true;
        try {
            // A server that does not send the code back: it refuses a wrong one and takes the owner's.
            server.sendsSmsCode = false;
            RegisterAcitivity reg = open(RegisterAcitivity.class, null);
            type(reg, R.id.account_et, "13633335555");
            click(reg, R.id.get_tv);
            // Waits until the server has recorded a code for this number, then reads the code from
            // the server rather than from the screen.
            waitFor(() -> server.smsCode("13633335555", 0) != null);
            String code = server.smsCode("13633335555", 0);
            type(reg, R.id.code_et, code.equals("000000") ? "000001" : "000000");
            type(reg, R.id.psw_et, "abc123");
            click(reg, R.id.register_tv);
            // In this round the server itself rejects the wrong code and its message appears as a
            // toast.
            waitFor(() -> "验证码错误".equals(toast()));
            assertNull(server.user("13633335555"));
            type(reg, R.id.code_et, code);
            click(reg, R.id.register_tv);
            waitFor(reg::isFinishing);
            assertEquals("abc123", server.user("13633335555").get("password"));

            // One that sends it: a release build still shows none of it.
            server.sendsSmsCode = true;
            ForgetActivity forget = open(ForgetActivity.class, null);
            type(forget, R.id.account_et, "13800138000");
            click(forget, R.id.get_tv);
            waitFor(() -> server.smsCode("13800138000", 1) != null);
            // The request may be answered on another thread, so a second of real time passes
            // before the field is checked.
            settle();
            // The field is empty even though the server sent the code back, because this is a
            // release build.
            assertEquals("", text(forget, R.id.code_et));
            type(forget, R.id.code_et, server.smsCode("13800138000", 1));
            type(forget, R.id.psw_et, "new111");
            type(forget, R.id.psw_confirm_et, "new111");
            click(forget, R.id.next_tv);
            waitFor(forget::isFinishing);
            assertEquals("new111", server.user("13800138000").get("password"));
        } finally {
            AppConfig.isRelease = false;
        }
    }

    @Test
    public void splashLeftWithBackOpensNothingLater() {
        // Builds and shows Splash through a controller so that its lifecycle can be driven by
        // hand.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // 10 s is longer than Splash's roughly 8 s wait, so any pending start would already have
        // fired.
        idle(10000);
        // Leaving with back and then destroying the activity must cancel the delayed start.
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());
    }

    @Test
    public void logOutFromMeTabAfterConfirmShowsLoginPrompt() {
        logIn("13800138000", "123456");
        MainActivity main = openMeTab();
        assertEquals("小店老王", text(main, R.id.name_tv));
        click(main, R.id.logout_tv);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); // cancel
        idle();
        // Cancelling keeps the session and the shown name.
        assertTrue(App.getInstance().isLoggedIn());
        assertEquals("小店老王", text(main, R.id.name_tv));
        click(main, R.id.invitation_tv);
        // The invitation link passes the current user as a parcel extra.
        assertNotNull(started(UserInviteActivity.class).getParcelableExtra("extra:user"));
        click(main, R.id.logout_tv);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming logs out, resets the Me tab to the login prompt, hides the logout link and
        // clears the saved account.
        assertFalse(App.getInstance().isLoggedIn());
        assertEquals(main.getString(R.string.user_please_login), text(main, R.id.name_tv));
        assertEquals(View.GONE, main.findViewById(R.id.logout_tv).getVisibility());
        assertEquals("", AccountStore.getInstance().getAccount());
        click(main, R.id.avatar_iv); // the gate is back
        started(LoginActivity.class);
    }

    /**
     * Opens Main and switches to the Me tab, idling so that the fragment is attached.
     */
    private static MainActivity openMeTab() {
        MainActivity main = open(MainActivity.class, null);
        click(main, R.id.user_rb);
        idle();
        return main;
    }

    /** The visible tab: "user" for the Me tab, else the name of its list's adapter. */
    private static String shownTab(MainActivity main) {
        ViewGroup frame = main.findViewById(R.id.frameLayout);
        String shown = null;
        // Checks that at most one child of the frame is visible.
        for (int i = 0; i < frame.getChildCount(); i++) {
            View tab = frame.getChildAt(i);
            PullToRefreshListView list = tab.findViewById(R.id.list_lv);
            if (tab.getVisibility() == View.VISIBLE) {
                assertNull(shown);
                // The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter, so the
                // inner adapter's class names the tab. A child with no list but with the logout
                // view is the Me tab.
                shown = list == null ? tab.findViewById(R.id.logout_tv) != null ? "user" : null : ((HeaderViewListAdapter) list.getRefreshableView().getAdapter())
                        .getWrappedAdapter().getClass().getSimpleName();
            }
        }
        return shown;
    }

    /** The screen the login screen's link starts. */
    private static Intent fromLogin(int link, Class<?> screen) {
        // Opens a fresh login screen and clicks the given link.
        click(open(LoginActivity.class, null), link);
        return started(screen);
    }

    /** The next start for a result (plain starts skipped). */
    private static IntentForResult forResult(Activity activity) {
        IntentForResult next;
        do {
            next = shadowOf(activity).getNextStartedActivityForResult();
        } while (next != null && next.requestCode < 0);
        return next;
    }

    private static void back(Activity activity) {
        // Sends a full press, down and then up, as a hardware back key would.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // The default step is 500 ms of main-looper time.
        idle(500);
    }

    /** Gives a request that may have been sent time to answer. */
    private static void settle() {
        // Uses the wall clock, which idle() does not advance.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private static void idle(long ms) {
        // Runs main-looper tasks due within the given span, moving Robolectric's clock forward by
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The last activity started, checked to be the given screen. */
    private static Intent started(Class<?> screen) {
        // Takes the next start from the application's queue, so each call sees a later start.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Creates, starts and resumes the screen and makes it visible; with a null intent the
        // screen gets a default launch intent.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Bitmap picture(byte[] bytes) {
        // Decodes PNG bytes, used to compare the widths of the original and the crop.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** A real picture in the album, on a mounted SD card with room. */
    private static File imageFile() throws Exception {
        File sd = Environment.getExternalStorageDirectory();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers free space for the card, so a space check made by the code under test finds
        // room.
        ShadowStatFs.registerStats(sd, 100000, 50000, 50000);
        File file = new File(sd, "DCIM/photo.png");
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        // A solid fill gives the PNG real pixel content to encode and decode.
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
