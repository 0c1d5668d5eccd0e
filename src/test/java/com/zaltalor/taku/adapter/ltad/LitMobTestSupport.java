package com.zaltalor.taku.adapter.ltad;

import com.elvazo.ltsdk.core.LTAdSdk;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Puts the process-wide LitMob state back to a fresh start: the SDK stand-in and the
 * LtmbInitManager singleton (its fields, since it offers no reset).
 */
public final class LitMobTestSupport {

    private LitMobTestSupport() {
    }

    public static void resetLitMob() throws Exception {
        LTAdSdk.reset();
        LtmbInitManager manager = LtmbInitManager.getInstance();
        for (String name : new String[]{"privacyAgreed", "initializing", "initialized"}) {
            field(name).setBoolean(manager, false);
        }
        for (String name : new String[]{"initializingAppId", "initializedAppId", "defaultAppId", "defaultSlotId"}) {
            field(name).set(manager, null);
        }
        ((List<?>) field("pendingCallbacks").get(manager)).clear();
    }

    private static Field field(String name) throws Exception {
        Field field = LtmbInitManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
