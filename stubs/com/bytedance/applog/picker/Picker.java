// Stand-in for the AppLog analytics SDK (no registry here serves it): the SDK's on-screen event
// picker, a tool of its web console, which is not rebuilt here.
package com.bytedance.applog.picker;

import android.app.Application;

import com.bytedance.applog.InitConfig;

public class Picker {
    public Picker(Application application, InitConfig config) {
    }
}
