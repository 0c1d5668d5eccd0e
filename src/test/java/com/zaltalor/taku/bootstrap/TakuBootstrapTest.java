/*
 * Checks TakuBootstrap, which boots ATSDK from Application.onCreate. The boot sets privacy
 * compliance on CJMobileAd and dev fragment type "5". It then inits ATSDK with the app id and key
 * from resources and starts it. All of this happens once per process unless init fails. setUp
 * idles the looper so pending work runs, then clears the static sStarted flag by reflection and
 * resets ATSDK, so each test starts unbooted.
 */
package com.zaltalor.taku.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;


import cj.mobile.CJMobileAd;
import cn.pelradex.podcast.R;

import com.anythink.core.api.ATSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class TakuBootstrapTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ShadowLooper.idleMainLooper();
        Field started = TakuBootstrap.class.getDeclaredField("sStarted");
        started.setAccessible(true);
        started.setBoolean(null, false);
        ATSDK.reset();
    }

    @Test
    public void appStartBootsOnceWithComplianceDevFragmentInitAndStart() {
        // Two onCreate calls must still lead to a single ATSDK init.
        app.onCreate();
        app.onCreate();
        ShadowLooper.idleMainLooper();

        assertTrue(CJMobileAd.isPrivacyCompliance());
        assertEquals("5", ATSDK.getSystemDevFragmentType());
        assertEquals(1, ATSDK.getInitCount());
        assertEquals(app.getString(R.string.taku_app_id), ATSDK.getAppId());
        assertEquals(app.getString(R.string.taku_app_key), ATSDK.getAppKey());
        assertTrue(ATSDK.isStarted());
    }

    @Test
    public void emptyIdOrKeySkipsAndFailedInitAllowsRetry() {
        // An empty id or a null key returns before any init, leaving the count at 0.
        TakuBootstrap.onApplicationCreate(app, "", "key1");
        TakuBootstrap.onApplicationCreate(app, "id1", null);
        assertEquals(0, ATSDK.getInitCount());

        // A failed init leaves ATSDK unstarted and does not block a retry; the next call inits
        // again, for a total count of 2.
        ATSDK.setInitResult("init failed");
        TakuBootstrap.onApplicationCreate(app, "id1", "key1");
        ShadowLooper.idleMainLooper();
        assertFalse(ATSDK.isStarted());

        ATSDK.setInitResult(null);
        TakuBootstrap.onApplicationCreate(app, "id1", "key1");
        ShadowLooper.idleMainLooper();
        assertEquals(2, ATSDK.getInitCount());
        assertTrue(ATSDK.isStarted());
    }
}
