/*
 * React Native module that turns JavaScript calls into FeedAdRuntime calls. Slot registrations,
 * preloads and active-item changes are read from maps, with defaults for missing keys. It reports
 * weak networks synchronously. Host resume and pause become foreground changes, and host destroy
 * becomes a full teardown. The constructor passes the context to the shared runtime and registers
 * for lifecycle events.
 */
package com.zaltalor.taku.feed;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

public final class FeedAdHostModule extends ReactContextBaseJavaModule implements LifecycleEventListener {

    public static final String NAME = "FeedAdHost";
    public static final String EVENT = "FeedAdHostEvent";

    public FeedAdHostModule(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addLifecycleEventListener(this);
        FeedAdRuntime.get().setReactContext(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * The JavaScript event emitter calls this pair when subscribing; listeners are not tracked
     * here.
     */
    @ReactMethod
    public void addListener(String eventName) {}

    @ReactMethod
    public void removeListeners(Integer count) {}

    @ReactMethod
    public void registerSlot(ReadableMap map) {
        if (map == null) {
            return;
        }
        // Missing position, size and index default to 0 and the load timeout to 1500 ms; the index
        // and timeout doubles are truncated to int.
        FeedAdRuntime.get().registerSlot(
                string(map, "slotId"),
                string(map, "adType"),
                string(map, "placementId"),
                number(map, "documentY", 0),
                number(map, "height", 0),
                (int) number(map, "index", 0),
                (int) number(map, "loadTimeoutMs", 1500));
    }

    @ReactMethod
    public void unregisterSlot(ReadableMap map) {
        if (map == null) {
            return;
        }
        FeedAdRuntime.get().unregisterSlot(string(map, "slotId"));
    }

    @ReactMethod
    public void preload(ReadableMap map) {
        if (map == null) {
            return;
        }
        FeedAdRuntime.get().preload(
                string(map, "slotId"),
                string(map, "adType"),
                string(map, "placementId"),
                (int) number(map, "loadTimeoutMs", 1500));
    }

    @ReactMethod
    public void activeItem(ReadableMap map) {
        if (map == null) {
            return;
        }
        FeedAdRuntime.get().activeItem(
                string(map, "itemType"),
                string(map, "slotId"),
                (float) number(map, "scrollTop", -1));
    }

    /**
     * Blocking and synchronous so that JavaScript gets the boolean directly instead of a promise.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean isWeakNet() {
        return FeedAdNetwork.isWeak(getReactApplicationContext());
    }

    @ReactMethod
    public void destroyAll() {
        FeedAdRuntime.get().destroyAll();
    }

    @Override
    public void onHostResume() {
        FeedAdRuntime.get().setForeground(true);
    }

    @Override
    public void onHostPause() {
        FeedAdRuntime.get().setForeground(false);
    }

    @Override
    public void onHostDestroy() {
        // Host destruction tears down every ad, just like destroyAll called from JavaScript.
        FeedAdRuntime.get().destroyAll();
    }

    /**
     * Missing or null keys give an empty string. For a number, getString throws and the number is
     * returned as text, so 12 becomes "12.0".
     */
    private static String string(ReadableMap map, String key) {
        if (!map.hasKey(key) || map.isNull(key)) {
            return "";
        }
        String value;
        try {
            value = map.getString(key);
        } catch (Exception e) {
            return String.valueOf(map.getDouble(key));
        }
        return value == null ? "" : value;
    }

    /**
     * A missing, null or non-numeric value gives the fallback.
     */
    private static double number(ReadableMap map, String key, double fallback) {
        if (!map.hasKey(key) || map.isNull(key)) {
            return fallback;
        }
        try {
            return map.getDouble(key);
        } catch (Exception e) {
            return fallback;
        }
    }
}
