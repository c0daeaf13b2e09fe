// Stand-in for the AppLog analytics SDK (no registry here serves it): where AppLog writes its lines.
package com.bytedance.applog;

public interface ILogger {
    void log(String message, Throwable throwable);
}
