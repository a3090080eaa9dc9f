/*
 * Runs each Robolectric test of the app against its own BackendServer and gives subclasses helpers
 * to drive real screens. Before each test the server starts and AppConfig.apiHost is pointed at
 * it, and after each test the server stops. waitFor polls a condition while advancing the main
 * looper, because replies arrive asynchronously. logIn goes through the real login screen and
 * returns only once the app reports a logged-in user.
 */
package com.symeria.nmj;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.symeria.nmj.activity.LoginActivity;
import com.symeria.nmj.app.App;
import com.symeria.nmj.config.AppConfig;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

/**
 * Runs each test against a fresh stand-in backend on 127.0.0.1, with the App from the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected BackendServer server;

    @Before
    public void startServer() {
        // Port 0 lets the server choose its port, so url() is read only after start. apiHost is
        // static, so every screen built later in the test talks to this server.
        server = BackendServer.start(0);
        AppConfig.apiHost = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets the main looper (and its clock) run while requests answer on worker threads. */
    protected static void waitFor(BooleanSupplier condition) {
        // The 15 second deadline is wall-clock time. On expiry the failure message carries the
        // latest toast, so the app's last message shows in the report.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
            // Each pass runs 50 ms of the paused main looper's clock, including delayed callbacks,
            // then sleeps 10 ms of real time so worker threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** Logs in through the real LoginActivity, as the login gate of every tab does. */
    protected static void logIn(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.account_et, mobile);
        type(login, R.id.psw_et, password);
        click(login, R.id.login_tv);
        // Typing and clicking only send the request, so this waits until App reports the login
        // done.
        waitFor(() -> App.getInstance().isLoggedIn());
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }
}
