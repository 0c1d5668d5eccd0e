/*
 * Keeps a process-wide list of privacy gates with no nulls or duplicates, so that one consent call
 * can switch every registered gate to agreed. The list is copy-on-write, so notifyPrivacyAgreed
 * walks a fixed view even while registrations happen on other threads, and snapshot hands out a
 * separate copy.
 */
package com.zaltalor.taku.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NetworkSdkRegistry {

    private static final List<NetworkSdkGate> GATES = new CopyOnWriteArrayList<>();

    private NetworkSdkRegistry() {
    }

    public static void register(NetworkSdkGate gate) {
        // Duplicates are detected with equals, so registering the same singleton twice, as a
        // repeated static initializer would, adds it only once.
        if (gate != null && !GATES.contains(gate)) {
            GATES.add(gate);
        }
    }

    public static void notifyPrivacyAgreed() {
        for (NetworkSdkGate gate : GATES) {
            gate.setPrivacyAgreed(true);
        }
    }

    public static List<NetworkSdkGate> snapshot() {
        return new ArrayList<>(GATES);
    }

    public static Context requireAppContext(Context context) {
        if (context == null) {
            return null;
        }
        return context.getApplicationContext();
    }

    public static void ensureRegisteredDefaults() {
    }
}
