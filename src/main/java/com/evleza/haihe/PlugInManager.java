/*
 * Exposes AppLog analytics to JavaScript as uni-app module methods. They read the session and
 * device ids, set or clear the user unique ID, and report named events with optional parameters.
 * Each method runs on the UI thread and calls AppLog's static API directly, so it relies on
 * PlugInManager_AppProxy having initialized AppLog first.
 */
package com.evleza.haihe;

import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.applog.AppLog;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.Map;

import org.json.JSONException;

public class PlugInManager extends UniModule {

    private static final String TAG = "PlugInManager";

    private UniJSCallback callback;

    /**
     * 获取 TJ info
     */
    @UniJSMethod(uiThread = true)
    public void getTjInfo(UniJSCallback callback) {
        Log.e(">>>>>>>>>>>", "调用getTjInfo");
        JSONObject object = new JSONObject();
        // A failure in either getter is caught and logged, and the callback still receives
        // whatever was already put. If getDid throws, the object holds only ssid.
        try {
            object.put("ssid", AppLog.getSsid());
            object.put("did", AppLog.getDid());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(">>>>>>>", e.toString());
        }
        Log.e(">>>>>>>>>>>", object.toString());
        callback.invoke(object);
    }
    @UniJSMethod(uiThread = true)
    public void loginTj(String uniqueID, UniJSCallback callback) {
        Log.e(">>>>>>>>>>>", uniqueID + "调用loginTj");
        try {
            AppLog.setUserUniqueID(uniqueID);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(">>>>>>>", e.toString());
        }
    }
    @UniJSMethod(uiThread = true)
    public void logoutTj(UniJSCallback callback) {
        Log.e(">>>>>>>>>>>", "调用logoutTj");
        // Passing null clears the user unique ID that loginTj set.
        AppLog.setUserUniqueID(null);
    }
    @UniJSMethod(uiThread = true)
    public void eventTj(String eventName, JSONObject map, UniJSCallback callback) {
        Log.e(">>>>>>>>>>>", "调用Tj 埋点");
        // A null map reports the event with no parameters. Otherwise the parameters are copied
        // into an org.json JSONObject, which is the type this onEventV3 call takes.
        if (map == null) {
            try {
                AppLog.onEventV3(eventName);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(">>>>>>>>", e.toString());
            }
        } else {
            org.json.JSONObject jsonObject = new org.json.JSONObject();
            for (Map.Entry<String,Object> entry : map.entrySet()) {
                // An entry that org.json rejects is skipped, so the event is still reported with
                // the remaining keys.
                try {
                    jsonObject.put(entry.getKey(), entry.getValue());
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            }
            AppLog.onEventV3(eventName, jsonObject);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
    }

}
