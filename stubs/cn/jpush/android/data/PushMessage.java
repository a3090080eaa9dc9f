// Stand-in for JPush SDK internals: a received push message.
package cn.jpush.android.data;

import android.content.Context;

import cn.jpush.android.util.CacheStore;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class PushMessage implements Serializable {
    public String messageId;
    public String overrideMessageId;
    public String contentText;
    public String contentTitle;
    public String extras;
    public String appPackage;
    public String bigPicturePath;
    public String bigPictureUrl;
    public String iconUrl;
    public String extraMessageId;
    public String smallIconUrl;
    public String smallIconPath;
    public int builderId;
    public int notificationFlag;
    public int notificationDefaults;
    public int styleBuilderId;
    public int messageType;
    public int smallIconType;
    public boolean displayNotification;
    public boolean customBuild;
    public boolean extraLoaded;
    public boolean bigPictureCached;
    public List<?> actions;

    public boolean isRich() {
        return false;
    }

    // The extra part of a message, cached under its extra message id; null when none is cached.
    public static PushMessage fromCache(Context context, PushMessage message) {
        JSONObject extra = CacheStore.load(context, message.extraMessageId);
        if (extra == null) {
            return null;
        }
        PushMessage cached = new PushMessage();
        cached.messageId = message.extraMessageId;
        cached.extras = extra.toString();
        return cached;
    }
}
