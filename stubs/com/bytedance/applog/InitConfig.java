// Stand-in for the AppLog analytics SDK (no registry here serves it): the settings AppLog.init takes.
// With no server here, only the app id and the logger are used; the other settings are not kept.
package com.bytedance.applog;

import com.bytedance.applog.picker.Picker;

public class InitConfig {
    final String appId;
    ILogger logger;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
    }

    public void setUriConfig(int uriConfig) {
    }

    public void setAbEnable(boolean abEnable) {
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    public void setPicker(Picker picker) {
    }

    public void setAutoTrackEnabled(boolean autoTrackEnabled) {
    }

    public void setH5CollectEnable(boolean h5CollectEnable) {
    }

    public void setAutoStart(boolean autoStart) {
    }
}
