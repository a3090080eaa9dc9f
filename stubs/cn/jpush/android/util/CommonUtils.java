// Stand-in for JPush SDK internals: device, app and notification helpers.
package cn.jpush.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import cn.jpush.android.data.PushMessage;
import cn.jpush.android.api.JPushInterface;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Calendar;

public final class CommonUtils {

    // Silent hours from the SDK preferences (start and end hour); none set means never silent.
    public static boolean isSilentTime(Context context) {
        int start = PreferenceUtils.getInt(context, "silence_start", -1);
        int end = PreferenceUtils.getInt(context, "silence_end", -1);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (start < 0 || end < 0) {
            return false;
        }
        return start <= end ? hour >= start && hour < end : hour >= start || hour < end;
    }

    public static boolean isReceiverRegistered(Context context, String cls) {
        try {
            ActivityInfo[] receivers = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_RECEIVERS).receivers;
            if (receivers != null) {
                for (ActivityInfo receiver : receivers) {
                    if (receiver.name.equals(cls)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.warnFailure();
        }
        return false;
    }

    // What a tap on the notification opens: the app's launcher activity, or the "opened" broadcast.
    public static Intent getNotificationIntent(Context context, PushMessage message, boolean forBroadcast) {
        String pkg = context.getPackageName();
        Intent intent = forBroadcast ? new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(pkg).setPackage(pkg)
                : context.getPackageManager().getLaunchIntentForPackage(pkg);
        return intent.putExtra(JPushInterface.EXTRA_MESSAGE, message.contentText);
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // The JPUSH_APPKEY meta-data of the application, if any.
    public static String getAppKey(Context context) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return meta == null ? null : meta.getString("JPUSH_APPKEY");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    // MD5, in hex
    public static String hash(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
