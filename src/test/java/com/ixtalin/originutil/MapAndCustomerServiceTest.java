/*
 * Tests the map and customer-service bridge modules on the React context of a started
 * MainActivity. openMap shows a toast when the navigation app is missing; otherwise it starts a
 * view intent aimed at that app, carrying the destination coordinates. bd_encrypt leaves type 1
 * coordinates unchanged and offsets type 2. The conversation screen opens only through
 * startActivityByClassname with a non-empty token.
 */
package com.ixtalin.originutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.drarezo.xblj.MainActivity;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactApplicationContext;

import io.rong.imkit.RongIM;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MapAndCustomerServiceTest {

    private MainActivity main;
    private ReactApplicationContext reactContext;

    /** The app started from MainActivity, which is then the modules' current activity. */
    @Before
    public void startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // onCreate queued the splash; clearing it leaves the queue holding only what the modules
        // start.
        shadowOf(main).clearNextStartedActivities();
        // The modules come from the app's own React context, so they start screens from the
        // activity it tracks.
        reactContext = ((ReactApplication) main.getApplication()).getReactNativeHost().getReactContext();
    }

    @Test
    public void openMapNavigatesInInstalledAmapElseToasts() {
        OpenBaiduMap map = reactContext.getNativeModule(OpenBaiduMap.class);
        // Only the third and fourth arguments, 31.2 and 121.5, appear in the navigation Uri as lat
        // and lon.
        map.openMap("30.0", "120.0", "31.2", "121.5");
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("未安装高德地图，请下载安装！", ShadowToast.getTextOfLatestToast());

        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Registering a package under that name in the shadow package manager is what lets the
        // module find the app.
        shadowOf(main.getPackageManager()).installPackage(amap);
        map.openMap("30.0", "120.0", "31.2", "121.5");
        Intent navigation = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        assertEquals("com.autonavi.minimap", navigation.getPackage());
        assertEquals("androidamap://navi?sourceApplication=小白乐驾&lat=31.2&lon=121.5&dev=0", navigation.getDataString());
    }

    @Test
    public void bdEncryptShiftsAllButTypeOne() {
        OpenBaiduMap map = reactContext.getNativeModule(OpenBaiduMap.class);
        Map<?, ?> same = map.bd_encrypt(31.2, 121.5, 1);
        assertEquals(31.2, (Double) same.get("lat"), 0);
        assertEquals(121.5, (Double) same.get("lon"), 0);
        // At the origin the output equals the offsets that are added: 0.006 to latitude and 0.0065
        // to longitude.
        Map<?, ?> shifted = map.bd_encrypt(0, 0, 2);
        assertEquals(0.006, (Double) shifted.get("lat"), 1e-9);
        assertEquals(0.0065, (Double) shifted.get("lon"), 1e-9);
    }

    @Test
    public void customerServiceOpensConversationOnlyWhenAsked() {
        OpenRongyun rongyun = reactContext.getNativeModule(OpenRongyun.class);
        rongyun.startActivityByClassname("token", "KEFU001");
        Intent conversation = shadowOf(main).getNextStartedActivity();
        assertEquals(RongIM.ACTION_CONVERSATION, conversation.getAction());
        assertEquals("CUSTOMER_SERVICE", conversation.getStringExtra("conversationType"));
        assertEquals("KEFU001", conversation.getStringExtra("targetId"));
        assertEquals("客服", conversation.getStringExtra("title"));
        // A second read returns null, so exactly one screen was started.
        assertNull(shadowOf(main).getNextStartedActivity());

        // initConnect starts no screen, and an empty token stops startActivityByClassname; idling
        // the looper first lets any posted start run before the check.
        rongyun.initConnect("token", "KEFU001");
        rongyun.initConnect("", "KEFU001");
        rongyun.startActivityByClassname("", "KEFU001");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
