/*
 * Registers the native side with React Native. TakuBridgeModule and FeedAdHostModule are
 * registered as callable modules, and FeedAdOverlayManager as the manager for the overlay view.
 * Each call builds new instances for the given context.
 */
package com.zaltalor.taku.bridge;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.zaltalor.taku.feed.FeedAdHostModule;
import com.zaltalor.taku.feed.FeedAdOverlayManager;

import java.util.ArrayList;
import java.util.List;

public final class TakuBridgePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new TakuBridgeModule(reactContext));
        // The FeedAdHostModule constructor hands the context to FeedAdRuntime, so creating it also
        // wires up the shared runtime.
        modules.add(new FeedAdHostModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> uiManagers = new ArrayList<>();
        uiManagers.add(new FeedAdOverlayManager());
        return uiManagers;
    }
}
