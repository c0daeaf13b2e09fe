// Stand-in for the AppLog analytics SDK (no registry here serves it). It keeps the ids and the
// user on the device and, with no server to report to, hands each event as one JSON line to the
// config's logger.
package com.bytedance.applog;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public final class AppLog {
    private static InitConfig config;
    private static String did = "";
    private static String ssid = "";
    private static String userUniqueId;

    private AppLog() {
    }

    public static void setEncryptAndCompress(boolean enable) {
        // Nothing is uploaded here, so there is nothing to encrypt or compress.
    }

    /** Keeps the config; the device id is made once and kept, the session id is new each time. */
    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        SharedPreferences prefs = context.getSharedPreferences("applog", Context.MODE_PRIVATE);
        did = prefs.getString("did", null);
        if (did == null) {
            did = UUID.randomUUID().toString();
            prefs.edit().putString("did", did).apply();
        }
        ssid = UUID.randomUUID().toString();
    }

    public static String getDid() {
        return did;
    }

    public static String getSsid() {
        return ssid;
    }

    /** null clears the user. */
    public static void setUserUniqueID(String id) {
        userUniqueId = id;
    }

    public static void onEventV3(String event) {
        onEventV3(event, null);
    }

    public static void onEventV3(String event, JSONObject params) {
        // Without a logger every event is dropped here, unlike the real SDK, whose logger only
        // receives debug output and which reports events either way.
        if (config == null || config.logger == null) {
            return;
        }
        JSONObject line = new JSONObject();
        try {
            line.put("app_id", config.appId);
            line.put("event", event);
            line.putOpt("params", params);
            line.putOpt("user_unique_id", userUniqueId);
            line.put("device_id", did);
            line.put("session_id", ssid);
        } catch (JSONException e) {
            config.logger.log("event " + event + " dropped", e);
            return;
        }
        config.logger.log(line.toString(), null);
    }
}
