/*
 * Reads the plug-in registry from the app assets and runs each plug-in's hooksClass onCreate.
 * Every module class is then built by reflection and kept under its JS name. Next it installs the
 * packages the calls file lists and walks its calls. A call with "start" launches that activity;
 * any other call is sent by reflection to the module's @UniJSMethod of that name. After each step
 * printOutput idles the main looper and prints only what is new, tracked by the logLines and
 * toasts counters.
 */
package com.zenraren.ximang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.UniAppHookProxy;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: does the uni-app host's part under Robolectric, which stands in for Android. It
 * registers the plug-ins of assets/dcloud_uniplugins.json, runs the calls file named by -Dcalls and
 * prints what comes out. Run: mvn -q test -Dtest=HostExample -Dcalls=examples/calls.json
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Keyed by the registry's plug-in name; a repeated name keeps the module created last.
     */
    private final Map<String, UniModule> modules = new HashMap<>();
    /**
     * AppLog lines and toasts already printed, so each printOutput shows only newer ones.
     */
    private int logLines;
    private int toasts;

    @Test
    public void run() throws Exception {
        JSONObject registry = JSON.parseObject(new String(
                app.getAssets().open("dcloud_uniplugins.json").readAllBytes(), StandardCharsets.UTF_8));
        for (JSONObject plugin : registry.getJSONArray("nativePlugins").toJavaList(JSONObject.class)) {
            // The hook runs before that plug-in's modules are built; onSubProcessCreate is never
            // called here.
            if (plugin.containsKey("hooksClass")) {
                ((UniAppHookProxy) Class.forName(plugin.getString("hooksClass"))
                        .getDeclaredConstructor().newInstance()).onCreate(app);
            }
            for (JSONObject entry : plugin.getJSONArray("plugins").toJavaList(JSONObject.class)) {
                // Each module class needs an accessible no-argument constructor, as newInstance
                // calls exactly that.
                UniModule module = (UniModule) Class.forName(entry.getString("class"))
                        .getDeclaredConstructor().newInstance();
                module.mUniSDKInstance = new UniSDKInstance(app);
                modules.put(entry.getString("name"), module);
            }
        }
        printOutput();

        JSONObject calls = JSON.parseObject(new String(
                Files.readAllBytes(Paths.get(System.getProperty("calls"))), StandardCharsets.UTF_8));
        // The calls file must hold both an "installed" array of package names and a "calls" array,
        // or getJSONArray gives null here.
        for (String installed : calls.getJSONArray("installed").toJavaList(String.class)) {
            PackageInfo info = new PackageInfo();
            info.packageName = installed;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        for (JSONObject call : calls.getJSONArray("calls").toJavaList(JSONObject.class)) {
            System.out.println("> " + call);
            if (call.containsKey("start")) {
                // setup() takes the activity through create, start and resume, so it is running
                // when printed.
                Intent intent = new Intent().setClassName(app, call.getString("start"));
                Activity activity = Robolectric.buildActivity(
                        Class.forName(call.getString("start")).asSubclass(Activity.class), intent).setup().get();
                System.out.println("  running: " + activity.getComponentName().flattenToShortString());
                continue;
            }
            JSONArray args = call.getJSONArray("args");
            // The module name must be one from the registry; otherwise invoke receives null.
            invoke(modules.get(call.getString("module")), call.getString("method"), args);
            // An argument object with imageUrl means an asynchronous download. Such a call gets up
            // to 100 rounds of 50 ms, five seconds, until something prints. Any other call gets
            // one printOutput and, if nothing printed, one 50 ms sleep.
            boolean download = args.stream().anyMatch(
                    arg -> arg instanceof JSONObject && ((JSONObject) arg).containsKey("imageUrl"));
            for (int i = 0; i < (download ? 100 : 1) && !printOutput(); i++) {
                Thread.sleep(50);
            }
        }
    }

    /** Calls the module's JS method, with the args in order and a printing callback. */
    private static void invoke(UniModule module, String name, JSONArray args) throws Exception {
        // The first public method with the name and the annotation wins; overloads are not told
        // apart by their parameters.
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(UniJSMethod.class)) {
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[types.length];
                // i walks the parameters and next walks the args, and callback parameters take no
                // arg. For a method taking a JSONObject and a UniJSCallback with args [opts],
                // values become [opts, printing callback]. The args must cover every other
                // parameter.
                for (int i = 0, next = 0; i < types.length; i++) {
                    values[i] = types[i] == UniJSCallback.class
                            ? (UniJSCallback) data -> System.out.println("  callback: " + data)
                            : args.get(next++);
                }
                method.invoke(module, values);
                return;
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** Idles the main looper, then prints the new log lines, toasts and started activities. */
    private boolean printOutput() {
        // Idles first so that work posted to the main thread, such as toasts and activity starts,
        // has run before anything is read.
        shadowOf(Looper.getMainLooper()).idle();
        boolean printed = false;
        // AppLog lines never set printed, so a log line alone does not end a download wait.
        List<ShadowLog.LogItem> lines = ShadowLog.getLogsForTag("AppLog------->: ");
        for (; logLines < lines.size(); logLines++) {
            System.out.println("  AppLog: " + lines.get(logLines).msg);
        }
        // When several toasts appeared since the last check, only the latest one's text is
        // printed.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            printed = true;
        }
        // Drains the whole queue of started activities, marking printed for each one.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; printed = true) {
            System.out.println("  started: " + intent.getComponent().flattenToShortString() + " type="
                    + intent.getType() + " extras=" + intent.getExtras());
        }
        return printed;
    }
}
