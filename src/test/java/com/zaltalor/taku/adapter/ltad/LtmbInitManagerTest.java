/*
 * Checks how LtmbInitManager gates LTAdSdk start-up. Consent comes first. The SDK is started once
 * for the first app id. Callers with that id join an init in flight, while other ids are refused.
 * A failed init lets a later call retry. Each callback records "who:ok" or "who:code", so list
 * order is the order answers fired. Init completes on the main looper, so every call made before
 * idleMainLooper waits on the same init.
 */
package com.zaltalor.taku.adapter.ltad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;


import com.elvazo.ltsdk.core.LTAdSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LtmbInitManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A process-wide singleton; setUp clears its fields through LitMobTestSupport before each
     * test.
     */
    private final LtmbInitManager manager = LtmbInitManager.getInstance();
    private final List<String> log = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        LitMobTestSupport.resetLitMob();
    }

    private LtmbInitManager.InitCallback record(String who) {
        return new LtmbInitManager.InitCallback() {
            @Override
            public void onSuccess() {
                log.add(who + ":ok");
            }

            @Override
            public void onFail(String code, String msg) {
                log.add(who + ":" + code);
            }
        };
    }

    @Test
    public void withoutConsentFailsWithPrivacyAndNeverStartsTheSdk() {
        // No setPrivacyAgreed call precedes this, so it fails with code "privacy" and the SDK is
        // neither started nor given consent.
        manager.ensureInitialized(context, "app1", record("a"));
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("a:privacy"), log);
        assertEquals(0, LTAdSdk.getInitCount());
        assertFalse(LTAdSdk.isPrivacyEnable());
    }

    @Test
    public void sameAppIdJoinsTheInitInFlightAndOtherAppIdsMismatch() {
        manager.setPrivacyAgreed(true);
        manager.ensureInitialized(context, "app1", record("a"));
        manager.ensureInitialized(context, "app1", record("b"));
        // c is refused at once, before a and b succeed, because app2 differs from the app id
        // already in flight; a and b wait for that init.
        manager.ensureInitialized(context, "app2", record("c"));
        ShadowLooper.idleMainLooper();
        // After the init finished, d with the same id succeeds without a second SDK init, and e is
        // still refused, so the count stays 1.
        manager.ensureInitialized(context, "app1", record("d"));
        manager.ensureInitialized(context, "app2", record("e"));

        assertEquals(List.of("c:app_id_mismatch", "a:ok", "b:ok", "d:ok", "e:app_id_mismatch"), log);
        assertEquals(1, LTAdSdk.getInitCount());
    }

    @Test
    public void failedInitAnswersEveryWaiterAndTheNextCallRetries() {
        manager.setPrivacyAgreed(true);
        // Code 5001 reaches both waiters as the code string.
        LTAdSdk.setInitFailure(5001, "network");
        manager.ensureInitialized(context, "app1", record("a"));
        manager.ensureInitialized(context, "app1", record("b"));
        ShadowLooper.idleMainLooper();
        LTAdSdk.setInitFailure(0, null);
        // After a failed init, a different app id is accepted and a second SDK init runs, so the
        // initialized id becomes app2.
        manager.ensureInitialized(context, "app2", record("c"));
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("a:5001", "b:5001", "c:ok"), log);
        assertEquals(2, LTAdSdk.getInitCount());
        assertEquals("app2", LTAdSdk.getInitializedAppId());
    }

    @Test
    public void initSdkTakesTheAppIdFromExtrasOrTheDefault() {
        manager.setPrivacyAgreed(true);
        // The default carries spaces; the SDK ends up initialized with "app1", so it is trimmed
        // before use.
        manager.setDefaults(" app1 ", null);
        List<String> answers = new ArrayList<>();
        com.anythink.core.api.MediationInitCallback callback = new com.anythink.core.api.MediationInitCallback() {
            @Override
            public void onSuccess() {
                answers.add("ok");
            }

            @Override
            public void onFail(String errorMsg) {
                answers.add(errorMsg);
            }
        };
        // Null extras fall back to the default app id.
        manager.initSDK(context, null, callback);
        ShadowLooper.idleMainLooper();
        // A non-string app_id does not fall back to the default: the call is answered with a
        // mismatch naming app1, at once and without idling.
        manager.initSDK(context, java.util.Map.of("app_id", 777), callback);

        assertEquals("app1", LTAdSdk.getInitializedAppId());
        assertEquals(List.of("ok", "app_id_mismatch already initialized with appId=app1"), answers);
    }
}
