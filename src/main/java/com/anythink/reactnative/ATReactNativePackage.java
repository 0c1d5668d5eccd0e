/*
 * Registers the library's native side with React Native. getModule creates
 * ATReactNativeBridgeModule when asked for NativeATBridgeSpec.NAME, and getReactModuleInfoProvider
 * describes that same module as a TurboModule. createViewManagers supplies the banner and native
 * ad view managers.
 */
package com.anythink.reactnative;

import com.anythink.reactnative.banner.ATBannerViewManager;
import com.anythink.reactnative.bridge.ATReactNativeBridgeModule;
import com.anythink.reactnative.nativead.ATNativeAdViewManager;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ATReactNativePackage extends TurboReactPackage {

    @Override
    public NativeModule getModule(String name, ReactApplicationContext reactApplicationContext) {
        // Any other name yields null, so this package provides a single module.
        if (name.equals(NativeATBridgeSpec.NAME)) {
            return new ATReactNativeBridgeModule(reactApplicationContext);
        } else {
            return null;
        }
    }

    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        return new ReactModuleInfoProvider() {

            @Override
            public Map<String, ReactModuleInfo> getReactModuleInfos() {
                // The key and the name both come from NativeATBridgeSpec.NAME, matching the check
                // in getModule, so the module described here is the one that gets created.
                Map<String, ReactModuleInfo> moduleInfos = new HashMap<>();
                moduleInfos.put(
                        NativeATBridgeSpec.NAME,
                        new ReactModuleInfo(
                                NativeATBridgeSpec.NAME,
                                NativeATBridgeSpec.NAME,
                                false, // canOverrideExistingModule
                                false, // needsEagerInit
                                true, // hasConstants
                                false, // isCxxModule
                                true// isTurboModule
                        ));
                return moduleInfos;
            }
        };
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        // Builds new manager instances on every call; the list order has no effect on lookup.
        List<ViewManager> viewManagers = new ArrayList<>();
        viewManagers.add(new ATBannerViewManager());
        viewManagers.add(new ATNativeAdViewManager());
        return viewManagers;
    }
}
