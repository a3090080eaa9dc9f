/*
 * Keeps the login account, password, token and current User in one private preferences file,
 * reached through a single shared instance. String entries default to empty when absent, and the
 * user defaults to null. saveUser writes the user and its tokenCode together, so getToken follows
 * the last saved user. Removing the user leaves the token in place.
 */
package com.symeria.nmj.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanenix.lib.net.json.JsonUtils;
import com.symeria.nmj.app.App;
import com.symeria.nmj.bean.User;

/**
 * Account, password, token and user kept in SharedPreferences (the user as JSON). The preferences
 * are looked up through App.getInstance() on every call.
 */
public class AccountStore {
    private static final AccountStore INSTANCE = new AccountStore();

    public static AccountStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences getPrefs() {
        return App.getInstance().getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    public String getAccount() {
        return getPrefs().getString("account", "");
    }

    public void setAccount(String account) {
        getPrefs().edit().putString("account", account).apply();
    }

    public String getPassword() {
        return getPrefs().getString("password", "");
    }

    public void savePassword(String password) {
        getPrefs().edit().putString("password", password).apply();
    }

    public String getToken() {
        return getPrefs().getString("token", "");
    }

    public void setToken(String token) {
        getPrefs().edit().putString("token", token).apply();
    }

    public User getUser() {
        String json = getPrefs().getString("user", null);
        // Deserialises the stored JSON; with no entry, the result is null rather than an empty
        // User.
        return json == null ? null : JsonUtils.fromJson(json, User.class);
    }

    public void saveUser(User user) {
        if (user == null) {
            getPrefs().edit().remove("user").apply();
        } else {
            // Both entries go into one edit, so they are applied together; apply writes them in
            // the background.
            getPrefs().edit().putString("user", JsonUtils.toJson(user)).putString("token", user.tokenCode).apply();
        }
    }

    public void setFirstLaunch(boolean firstLaunch) {
        getPrefs().edit().putBoolean("first_launch", firstLaunch).apply();
    }
}
