/*
 * Initializes AppLog from both hook methods, onCreate and onSubProcessCreate, with identical
 * configuration in each. All configuration is done before AppLog.init, since init receives the
 * finished config. PlugInManager's methods depend on this having run.
 */
package com.evleza.haihe;

import android.app.Application;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.picker.Picker;

import io.dcloud.feature.uniapp.UniAppHookProxy;

public class PlugInManager_AppProxy implements UniAppHookProxy {

    @Override
    public void onSubProcessCreate(final Application application) {
        Log.e(">>>>>>>>>>","Tj初始化onSubProcessCreate");
        // 配置
        InitConfig config = new InitConfig( "YOUR_APP_ID", "demo_channel");
        config.setUriConfig(0);
        config.setAbEnable(true);
        // AppLog's internal messages go to Logcat at debug level, and the Throwable argument is
        // not logged.
        config.setLogger(new ILogger() {
            @Override
            public void log(String s, Throwable throwable) {
                Log.d("AppLog------->: ", "" + s);
            }
        });
        // The Picker is built from the same config and then attached to it, so it must be created
        // before setPicker and before init.
        Picker picker = new Picker(application, config);
        config.setPicker(picker);
        config.setAutoTrackEnabled(true);
        config.setH5CollectEnable(false); // 不在上报内嵌 h5 页面的 web_id 和 user_id 信息
        // Encryption and compression are set on AppLog statically before init, not on the config
        // object.
        AppLog.setEncryptAndCompress(true);
        config.setAutoStart(true);
        AppLog.init(application, config);
        Log.e(">>>>>>>>>>","Tj初始化onSubProcessCreate结束");
    }
    @Override
    public void onCreate(final Application application) {
        Log.e(">>>>>>>>>>","Tj初始化onCreate");
        // 配置
        InitConfig config = new InitConfig( "YOUR_APP_ID", "demo_channel");
        config.setUriConfig(0);
        config.setAbEnable(true);
        config.setLogger(new ILogger() {
            @Override
            public void log(String s, Throwable throwable) {
                Log.d("AppLog------->: ", "" + s);
            }
        });
        Picker picker = new Picker(application, config);
        config.setPicker(picker);
        config.setAutoTrackEnabled(true);
        config.setH5CollectEnable(false); // 不在上报内嵌 h5 页面的 web_id 和 user_id 信息
        AppLog.setEncryptAndCompress(true);
        config.setAutoStart(true);
        AppLog.init(application, config);
        Log.e(">>>>>>>>>>","Tj初始化onCreate结束");
    }
}
