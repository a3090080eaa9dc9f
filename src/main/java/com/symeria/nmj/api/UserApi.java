/*
 * Account endpoints: login, registration, SMS codes, profile updates, member invites, membership
 * purchase and withdrawal. Each method builds a JSON body, or passes null for parameterless calls,
 * and posts it through ApiClient.postJson with the reply class. User and PayInfo replies are
 * parsed into beans, and simple actions return a String. This class stores nothing. postJson adds
 * the TokenCode and TokenInfo headers only when App already holds a user with a userid, so calls
 * after login depend on the user having been saved in App.
 */
package com.symeria.nmj.api;

import com.symeria.nmj.bean.InviteList;
import com.symeria.nmj.bean.PayInfo;
import com.symeria.nmj.bean.SmsCode;
import com.symeria.nmj.bean.User;
import com.quanenix.lib.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApi extends ApiClient {

    /**
     * The returned User is not stored here. Until App holds a user with a userid, requests carry
     * no token headers.
     */
    public void login(String mobile, String password) {
        JSONObject data = new JSONObject();
        try {
            data.put("mobile", mobile);
            data.put("password", password);
        } catch (JSONException ex) {
            LogUtil.error(getClass(), ex.getMessage());
        }
        postJson("/mobile/user/login.html", data, User.class);
    }

    public void register(String mobile, String password, String smscode) {
        JSONObject data = new JSONObject();
        try {
            data.put("mobile", mobile);
            data.put("password", password);
            data.put("smscode", smscode);
        } catch (JSONException ex) {
            LogUtil.error(getClass(), ex.getMessage());
        }
        postJson("/mobile/user/register.html", data, User.class);
    }

    /**
     * type is sent unchanged, and the reply is parsed into SmsCode.
     */
    public void getSmsCode(String mobile, int type) {
        JSONObject data = new JSONObject();
        try {
            data.put("mobile", mobile);
            data.put("type", type);
        } catch (JSONException ex) {
            LogUtil.error(getClass(), ex.getMessage());
        }
        postJson("/mobile/user/getSMSCode.html", data, SmsCode.class);
    }

    public void resetPassword(String mobile, String password, String smscode) {
        JSONObject data = new JSONObject();
        try {
            data.put("mobile", mobile);
            data.put("password", password);
            data.put("smscode", smscode);
        } catch (JSONException ex) {
            LogUtil.error(getClass(), ex.getMessage());
        }
        postJson("/mobile/user/resetPassword.html", data, String.class);
    }

    /**
     * Sends an empty body, so the reply depends on the token headers postJson adds for a logged-in
     * user.
     */
    public void getUserInfo() {
        postJson("/mobile/user/info.html", null, User.class);
    }

    /**
     * Passes a null nickname, which JSONObject.put removes, so only portrait is sent.
     */
    public void updatePortrait(String portrait) {
        updateProfile(portrait, null);
    }

    /**
     * Shares updateInfo.html with updateAccountInfo; any null argument is left out of the body.
     */
    public void updateProfile(String portrait, String nickname) {
        JSONObject data = new JSONObject();
        try {
            data.put("portrait", portrait);
            data.put("nickname", nickname);
        } catch (JSONException ex) {
            LogUtil.error(getClass(), ex.getMessage());
        }
        postJson("/mobile/user/updateInfo.html", data, String.class);
    }

    /**
     * user must not be null. Null fields are omitted, so only the non-null ones among the six are
     * sent.
     */
    public void updateAccountInfo(User user) {
        JSONObject data = new JSONObject();
        try {
            data.put("nickname", user.nickname);
            data.put("shop", user.shop);
            data.put("shopurl", user.shopurl);
            data.put("name", user.name);
            data.put("mobile", user.mobile);
            data.put("address", user.address);
        } catch (JSONException ex) {
            LogUtil.error(getClass(), ex.getMessage());
        }
        postJson("/mobile/user/updateInfo.html", data, String.class);
    }

    public void inviteMember(String requestmobile) {
        JSONObject data = new JSONObject();
        try {
            data.put("requestmobile", requestmobile);
        } catch (JSONException ex) {
            LogUtil.error(getClass(), ex.getMessage());
        }
        postJson("/mobile/user/memberInvite.html", data, String.class);
    }

    /**
     * Parameterless; postJson turns the null body into an empty JSON object.
     */
    public void getInviteList() {
        postJson("/mobile/user/memberrequestList.html", null, InviteList.class);
    }

    public void reinviteMember(String requestid) {
        JSONObject data = new JSONObject();
        try {
            data.put("requestid", requestid);
        } catch (JSONException ex) {
            LogUtil.error(getClass(), ex.getMessage());
        }
        postJson("/mobile/user/memberAgainInvite.html", data, String.class);
    }

    /**
     * The reply is parsed into PayInfo; paytype is sent as given.
     */
    public void buyMember(String buyid, int paytype) {
        JSONObject data = new JSONObject();
        try {
            data.put("buyid", buyid);
            data.put("paytype", paytype);
        } catch (JSONException ex) {
            LogUtil.error(getClass(), ex.getMessage());
        }
        postJson("/mobile/user/buymember.html", data, PayInfo.class);
    }

    /**
     * money is an int, so only whole amounts can be sent.
     */
    public void withdraw(int money, String name, String account, int paytype) {
        JSONObject data = new JSONObject();
        try {
            data.put("money", money);
            data.put("name", name);
            data.put("account", account);
            data.put("paytype", paytype);
        } catch (JSONException ex) {
            LogUtil.error(getClass(), ex.getMessage());
        }
        postJson("/mobile/user/withdrawal.html", data, String.class);
    }
}
