/*
 * Application class that holds the session. The current user and token are cached in memory and
 * loaded on demand from AccountStore. clearSession wipes both layers, and isLoggedIn is derived
 * from the cached or stored user's userid, which ApiClient uses to decide whether to add token
 * headers. It also supplies the external storage root path and clears image and file caches under
 * it.
 */
package com.symeria.nmj.app;

import android.os.Environment;
import android.text.TextUtils;

import com.symeria.nmj.bean.User;
import com.symeria.nmj.config.AppConfig;
import com.symeria.nmj.storage.AccountStore;
import com.symeria.nmj.storage.PrefsSessionStore;
import com.symeria.nmj.storage.SessionStore;
import com.quanenix.lib.app.BaseApplication;
import com.quanenix.lib.utils.StorageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class App extends BaseApplication {
    private SessionStore sessionStore;
    private User user;
    private static App instance;
    private String token;

    @Override
    protected boolean isDebug() {
        return !AppConfig.isRelease;
    }

    @Override
    protected String getRootPath() {
        // Stays null when external storage is unavailable.
        String path = null;
        if (StorageUtil.isAvailable()) {
            path = new StringBuffer().append(Environment.getExternalStorageDirectory().getPath()).append(File.separator).append(getPackageName()).toString();
        }
        return path;
    }

    @Override
    protected String getAppKey() {
        return null;
    }

    @Override
    protected void initModules() {
        // Records this object for getInstance; until this runs, getInstance builds its own App.
        instance = this;
        sessionStore = new PrefsSessionStore(getApplicationContext());
    }

    public static App getInstance() {
        if (instance == null) {
            instance = new App();
        }
        return instance;
    }

    /**
     * Writes blank account and token and a null user to AccountStore, then drops the memory
     * copies. The next getToken or getCurrentUser therefore reads the stored values again.
     */
    public void clearSession() {
        AccountStore.getInstance().setAccount("");
        AccountStore.getInstance().setToken("");
        AccountStore.getInstance().saveUser(null);
        user = null;
        token = null;
    }

    public String getToken() {
        // A null or empty cached token is re-read from AccountStore on every call.
        if (TextUtils.isEmpty(token)) {
            token = AccountStore.getInstance().getToken();
        }
        return token;
    }

    /**
     * A stored user without a userid counts as logged out.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getCurrentUserId());
    }
    public String getCurrentUserId() {
        return null != getCurrentUser() ? getCurrentUser().userid : null;
    }

    public User getCurrentUser() {
        // A null cache is reloaded from AccountStore on every call until a user is found.
        if (user == null) {
            user = AccountStore.getInstance().getUser();
        }
        return user;
    }

    /**
     * Memory only; unlike saveUser, nothing is written to AccountStore.
     */
    public void setUser(User user) {
        this.user = user;
    }

    public void saveUser(User user) {
        this.user = user;
        AccountStore.getInstance().saveUser(user);
    }

    /**
     * Clears the image loader's memory and disk caches and the files under the cache directory.
     */
    public boolean clearCache() {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        // Stays true only if every delete succeeds. It is also true when the folder is missing and
        // listFiles returns null.
        boolean cleared = true;
        File[] files = new File(getRootPath() + "/cache").listFiles();
        if (files != null) {
            for (File file : files) {
                // File.delete fails on a non-empty subdirectory, which turns the result false.
                cleared &= file.delete();
            }
        }
        return cleared;
    }
}
