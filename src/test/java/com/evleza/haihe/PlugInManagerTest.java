/*
 * Checks under Robolectric that PlugInManager's app hook sets up AppLog and that the module's
 * methods pass ids, the user and events to it. Before each test the hook's onCreate runs, so
 * AppLog always has a config and a logger. Events are read back from the logger's output through
 * ShadowLog, each line parsed as JSON, so a check only ever sees the newest event.
 */
package com.evleza.haihe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.applog.AppLog;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PlugInManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PlugInManager module = new PlugInManager();

    @Before
    public void startApp() {
        new PlugInManager_AppProxy().onCreate(app);
    }

    /** The AppLog logger's lines, each an event as JSON. */
    private static org.json.JSONObject lastEvent() throws Exception {
        // Throws IndexOutOfBoundsException when nothing has been logged yet, which fails the test
        // instead of reading an old event.
        List<ShadowLog.LogItem> lines = ShadowLog.getLogsForTag("AppLog------->: ");
        return new org.json.JSONObject(lines.get(lines.size() - 1).msg);
    }

    @Test
    public void appStartInitialisesAppLogInEveryProcess() throws Exception {
        String did = AppLog.getDid();
        String ssid = AppLog.getSsid();
        assertFalse(did.isEmpty());
        AppLog.onEventV3("launch");
        assertEquals("YOUR_APP_ID", lastEvent().getString("app_id"));

        // Runs AppLog.init again: the device id comes back from shared preferences and is kept,
        // while the session id is drawn anew, as the assertions below expect.
        new PlugInManager_AppProxy().onSubProcessCreate(app);
        assertEquals(did, AppLog.getDid());
        assertNotEquals(ssid, AppLog.getSsid());
        AppLog.onEventV3("launch");
        assertEquals(AppLog.getSsid(), lastEvent().getString("session_id"));
    }

    @Test
    public void getTjInfoGivesSessionAndDeviceIds() {
        JSONObject[] got = new JSONObject[1];
        // The lambda cannot assign a local variable, so the result goes into a one-element array;
        // the check also relies on the callback being run before getTjInfo returns.
        module.getTjInfo(data -> got[0] = (JSONObject) data);
        assertEquals(AppLog.getSsid(), got[0].getString("ssid"));
        assertEquals(AppLog.getDid(), got[0].getString("did"));
    }

    @Test
    public void eventsCarryTheLoggedInUserUntilLogout() throws Exception {
        // A null callback is passed to show these methods work without one.
        module.loginTj("user-7", null);
        module.eventTj("pay", null, null);
        assertEquals("user-7", lastEvent().getString("user_unique_id"));

        module.logoutTj(null);
        module.eventTj("pay", null, null);
        // AppLog writes user_unique_id with putOpt, which skips a null value, so after logout the
        // key is absent rather than null.
        assertFalse(lastEvent().has("user_unique_id"));
    }

    @Test
    public void eventTjSendsTheMapAsParameters() throws Exception {
        JSONObject map = new JSONObject();
        map.put("item", "book");
        map.put("price", 12);
        module.eventTj("buy", map, null);
        org.json.JSONObject event = lastEvent();
        assertEquals("buy", event.getString("event"));
        assertEquals("book", event.getJSONObject("params").getString("item"));
        assertEquals(12, event.getJSONObject("params").getInt("price"));
        assertEquals(AppLog.getDid(), event.getString("device_id"));

        module.eventTj("open", null, null);
        assertEquals("open", lastEvent().getString("event"));
        // With no map the params key is left out in the same way, through putOpt.
        assertFalse(lastEvent().has("params"));
    }
}
