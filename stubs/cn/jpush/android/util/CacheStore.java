// Stand-in for JPush SDK internals: a JSON file cache, and the queue of reports for the SDK's server.
package cn.jpush.android.util;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CacheStore {
    private static final String OUTBOX = "outbox";

    private static File file(Context context, String name) {
        return new File(context.getDir("jpush", Context.MODE_PRIVATE), name + ".json");
    }

    public static JSONObject load(Context context, String name) {
        File file = file(context, name);
        try {
            byte[] data = new byte[(int) file.length()];
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            try {
                in.readFully(data);
            } finally {
                in.close();
            }
            return new JSONObject(new String(data, "UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }

    // A null object removes the entry.
    public static void save(Context context, String name, JSONObject data) {
        File file = file(context, name);
        if (data == null) {
            file.delete();
        } else {
            FileUtils.writeFile(file.getPath(), data.toString().getBytes(), context);
        }
    }

    public static void addDataSize(Context context, int size) {
        PreferenceStore store = PreferenceStore.getInstance();
        store.putLong(context, "data_size", store.getLong(context, "data_size", 0L) + size);
    }

    // Queued until sent; no server for them here.
    public static void submit(Context context, JSONArray reports) {
        JSONObject outbox = load(context, OUTBOX);
        try {
            JSONArray queued = outbox == null ? new JSONArray() : outbox.getJSONArray("reports");
            for (int i = 0; i < reports.length(); i++) {
                queued.put(reports.get(i));
            }
            save(context, OUTBOX, new JSONObject().put("reports", queued));
        } catch (JSONException e) {
            LogUtil.warnFailure();
        }
    }
}
