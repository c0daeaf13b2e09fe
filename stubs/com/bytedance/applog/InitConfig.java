// Stand-in for the AppLog analytics SDK (no registry here serves it): the settings AppLog.init takes.
package com.bytedance.applog;

import com.bytedance.applog.picker.Picker;

public class InitConfig {
    final String appId;
    final String channel;
    int uriConfig;
    boolean abEnable;
    boolean autoTrackEnabled;
    boolean h5CollectEnable;
    boolean autoStart;
    ILogger logger;
    Picker picker;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setAbEnable(boolean abEnable) {
        this.abEnable = abEnable;
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    public void setPicker(Picker picker) {
        this.picker = picker;
    }

    public void setAutoTrackEnabled(boolean autoTrackEnabled) {
        this.autoTrackEnabled = autoTrackEnabled;
    }

    public void setH5CollectEnable(boolean h5CollectEnable) {
        this.h5CollectEnable = h5CollectEnable;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }
}
