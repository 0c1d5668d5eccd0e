/*
 * Checks TakuBridge.notifyPrivacyAgreed, which JS calls once the user consents. The call trims and
 * stores the default app and slot ids in LtmbInitManager and passes consent to every gate in
 * NetworkSdkRegistry. It also starts LitMob init and resolves the promise with null whether init
 * succeeds, fails or is skipped. The module is fetched from a real MainActivity's React context
 * under the name "TakuBridge", so it is reached through the app's own module registration.
 */
package com.zaltalor.taku.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elvazo.ltsdk.core.LTAdSdk;
import com.facebook.react.bridge.PromiseImpl;
import com.zaltalor.taku.adapter.NetworkSdkGate;
import com.zaltalor.taku.adapter.NetworkSdkRegistry;
import com.zaltalor.taku.adapter.ltad.LitMobTestSupport;
import com.zaltalor.taku.adapter.ltad.LtmbInitManager;

import cn.pelradex.podcast.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TakuBridgeModuleTest {

    private TakuBridgeModule module;

    @Before
    public void setUp() throws Exception {
        LitMobTestSupport.resetLitMob();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        module = (TakuBridgeModule) activity.getReactApplicationContext().getNativeModule("TakuBridge");
    }

    @Test
    public void privacyAgreedStoresDefaultsTellsEveryGateAndInitsLitMob() {
        // A one-element array lets the anonymous gate record the flag it was given.
        boolean[] otherGate = new boolean[1];
        NetworkSdkRegistry.register(new NetworkSdkGate() {
            @Override
            public void setPrivacyAgreed(boolean agreed) {
                otherGate[0] = agreed;
            }

            @Override
            public boolean isPrivacyAgreed() {
                return otherGate[0];
            }
        });
        PromiseImpl promise = new PromiseImpl();

        module.notifyPrivacyAgreed(" app1 ", "slot1", promise);
        // Consent reaches LTAdSdk and the other gate before the looper runs; only the init itself
        // waits for idle.
        assertTrue(LTAdSdk.isPrivacyEnable());
        assertTrue(otherGate[0]);
        ShadowLooper.idleMainLooper();

        assertTrue(promise.isSettled());
        assertNull(promise.getValue());
        // The app id passed with spaces is stored and used trimmed.
        assertEquals("app1", LTAdSdk.getInitializedAppId());
        assertEquals("app1", LtmbInitManager.getInstance().getDefaultAppId());
        assertEquals("slot1", LtmbInitManager.getInstance().getDefaultSlotId());
    }

    @Test
    public void promiseResolvesWithNullWhenInitFailsOrHasNoAppId() {
        PromiseImpl noAppId = new PromiseImpl();
        // An empty app id settles the promise at once and starts no SDK init.
        module.notifyPrivacyAgreed("", null, noAppId);
        assertTrue(noAppId.isSettled());
        assertEquals(0, LTAdSdk.getInitCount());

        // A failing init still resolves the promise (no error code) and leaves no initialized app
        // id, so JS never sees the failure as a rejection.
        LTAdSdk.setInitFailure(5001, "network");
        PromiseImpl failed = new PromiseImpl();
        module.notifyPrivacyAgreed("app1", null, failed);
        ShadowLooper.idleMainLooper();

        assertTrue(failed.isSettled());
        assertNull(failed.getValue());
        assertNull(failed.getCode());
        assertNull(LTAdSdk.getInitializedAppId());
    }
}
