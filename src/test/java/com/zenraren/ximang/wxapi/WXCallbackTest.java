/*
 * Checks that the WeChat callback activities for sharing and payment are declared exported under
 * the com.zenraren.ximang package, as WeChat starts them by class name from outside the app. Each
 * is also built and set up through Robolectric from an explicit intent, which fails if its class
 * or its onCreate does.
 */
package com.zenraren.ximang.wxapi;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXCallbackTest {

    @Test
    public void weChatStartsBothCallbackActivitiesByName() throws Exception {
        for (String name : new String[] {"com.zenraren.ximang.wxapi.WXEntryActivity",
                "com.zenraren.ximang.wxapi.WXPayEntryActivity"}) {
            ComponentName component = new ComponentName("com.zenraren.ximang", name);
            // getActivityInfo throws NameNotFoundException for an undeclared activity, which fails
            // the test.
            ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(component, 0);
            // The class name is the failure message, showing which activity is not exported.
            assertTrue(name, info.exported);
            Intent intent = new Intent().setComponent(component);
            Activity activity = Robolectric.buildActivity(
                    Class.forName(name).asSubclass(Activity.class), intent).setup().get();
            assertNotNull(activity);
        }
    }
}
