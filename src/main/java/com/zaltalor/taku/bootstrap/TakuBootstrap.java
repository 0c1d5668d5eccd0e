/*
 * Starts the ad aggregation SDK once per process when the Application is created.
 * onApplicationCreate checks its arguments and sets the shared sStarted flag. It then applies the
 * CJMobileAd privacy settings, sets the dev fragment type and calls ATSDK.init, starting the SDK
 * only from the success callback. A failed init clears sStarted so that a later call can try
 * again.
 */
package com.zaltalor.taku.bootstrap;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import cj.mobile.CJMobileAd;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.ATSDKInitListener;

/**
 * 自动初始化聚合 SDK。
 */
public final class TakuBootstrap {

    private static final String TAG = "TakuBootstrap";

    /**
     * Volatile so that the reset made in the init callback is seen by later callers.
     */
    private static volatile boolean sStarted = false;

    private TakuBootstrap() {}

    public static void onApplicationCreate(Application app, String appId, String appKey) {
        // A null app, or a call after one that is pending or succeeded, returns without logging.
        if (sStarted || app == null) {
            return;
        }
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            Log.i(TAG, "skip bootstrap: missing appId/appKey");
            return;
        }
        // Set before ATSDK.init, so a second call made while init is still pending is ignored.
        sStarted = true;
        Log.i(TAG, "bootstrap init appId=" + appId);

        // Failures here are only logged, so ATSDK init goes ahead either way.
        applyLingyePrivacyCompliance(app);

        // system_dev_fragment 在 ATSDK.init 之前设置
        ATSDK.setSystemDevFragmentType("5");

        ATSDK.init(app, appId, appKey, null, new ATSDKInitListener() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "bootstrap init success");
                ATSDK.start();
            }

            @Override
            public void onFail(String error) {
                // Clearing the flag lets the next onApplicationCreate call run the whole sequence
                // again.
                sStarted = false;
                Log.w(TAG, "bootstrap init failed: " + error);
            }
        });
    }

    /**
     * 灵曜接入：合规与 android id。
     */
    private static void applyLingyePrivacyCompliance(Application app) {
        try {
            CJMobileAd.privacyCompliance(app, true);
            CJMobileAd.setAndroidId(app, "unknow");
            Log.i(TAG, "lingye privacy compliance applied");
        } catch (Throwable t) {
            Log.w(TAG, "lingye privacy compliance failed: " + t.getMessage());
        }
    }
}
