/*
 * Gives JavaScript a single call, notifyPrivacyAgreed. It stores default ids in LtmbInitManager,
 * tells NetworkSdkRegistry that privacy was agreed, and then runs init with the manager's default
 * app id if one is set. The promise resolves with null whether init succeeds, fails or is skipped.
 * It rejects only when one of these steps throws before returning.
 */
package com.zaltalor.taku.bridge;

import android.content.Context;
import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.zaltalor.taku.adapter.NetworkSdkRegistry;
import com.zaltalor.taku.adapter.ltad.LtmbInitManager;

public class TakuBridgeModule extends ReactContextBaseJavaModule {

    public static final String NAME = "TakuBridge";

    public TakuBridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void notifyPrivacyAgreed(String appId, String slotId, Promise promise) {
        try {
            LtmbInitManager manager = LtmbInitManager.getInstance();
            manager.setDefaults(appId, slotId);
            NetworkSdkRegistry.notifyPrivacyAgreed();

            Context appContext = getReactApplicationContext().getApplicationContext();
            String defaultAppId = manager.getDefaultAppId();
            // A null or empty default app id skips init and resolves at once.
            if (defaultAppId != null && defaultAppId.length() > 0) {
                manager.ensureInitialized(appContext, defaultAppId, new LtmbInitManager.InitCallback() {
                    @Override
                    public void onSuccess() {
                        promise.resolve(null);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        Log.w("LtmbTakuAdapter", "init after privacy failed: " + code + " " + message);
                        promise.resolve(null);
                    }
                });
            } else {
                promise.resolve(null);
            }
        } catch (Throwable e) {
            promise.reject("taku_privacy", e);
        }
    }
}
