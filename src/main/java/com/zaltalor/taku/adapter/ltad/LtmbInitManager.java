/*
 * Initializes the LTAdSdk once per process and serves both the mediation initSDK entry and the ad
 * adapters. Calls are gated on privacy consent, which arrives through NetworkSdkGate once the
 * class registers itself with NetworkSdkRegistry when it loads. Concurrent requests for the same
 * app id join one in-flight init and share its result. A request for a different app id fails
 * while an init is running or after one has succeeded. It also stores the default app and slot ids
 * that LtAdServerExtra falls back to.
 */
package com.zaltalor.taku.adapter.ltad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;
import com.elvazo.ltsdk.core.LTAdSdk;
import com.elvazo.ltsdk.interfaces.listener.SdkDeviceInfoListener;
import com.elvazo.ltsdk.interfaces.listener.SdkInitListener;
import com.zaltalor.taku.adapter.NetworkSdkGate;
import com.zaltalor.taku.adapter.NetworkSdkRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class LtmbInitManager extends ATInitMediation implements NetworkSdkGate {

    public static final String TAG = "LtmbTakuAdapter";

    private static final LtmbInitManager INSTANCE = new LtmbInitManager();

    static {
        // Registration happens when the class is first loaded, so a consent broadcast reaches this
        // gate only if something has already touched LtmbInitManager.
        NetworkSdkRegistry.register(INSTANCE);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Callbacks waiting on the in-flight init. The list is guarded by this object's monitor and
     * drained exactly once when init ends.
     */
    private final List<InitCallback> pendingCallbacks = new ArrayList<>();

    private volatile boolean privacyAgreed;
    private volatile boolean initializing;
    private volatile boolean initialized;
    /**
     * The id being initialized and the id that succeeded, compared against each new request to
     * detect mismatches.
     */
    private String initializingAppId;
    private String initializedAppId;

    private String defaultAppId;
    private String defaultSlotId;

    private LtmbInitManager() {
    }

    public static LtmbInitManager getInstance() {
        return INSTANCE;
    }

    /**
     * Blank arguments are ignored, so a call can update one default without clearing the other.
     */
    public synchronized void setDefaults(String appId, String slotId) {
        if (!TextUtils.isEmpty(appId)) {
            defaultAppId = appId.trim();
        }
        if (!TextUtils.isEmpty(slotId)) {
            defaultSlotId = slotId.trim();
        }
    }

    public synchronized String getDefaultAppId() {
        return defaultAppId == null ? "" : defaultAppId;
    }

    public synchronized String getDefaultSlotId() {
        return defaultSlotId == null ? "" : defaultSlotId;
    }

    @Override
    public synchronized void setPrivacyAgreed(boolean agreed) {
        this.privacyAgreed = agreed;
        // Only agreement is forwarded to the SDK. Passing false clears the local flag, which
        // blocks new init calls, but does not call the SDK.
        if (agreed) {
            LTAdSdk.setPrivacyEnable(true);
        }
    }

    @Override
    public boolean isPrivacyAgreed() {
        return privacyAgreed;
    }

    /**
     * Mediation entry: app_id comes from the extras, else the default, then ensureInitialized.
     */
    @Override
    public void initSDK(Context context, Map<String, Object> serverExtra, MediationInitCallback callback) {
        // The app id is resolved from the extras or from the stored default; an empty result fails
        // as invalid_app_id, and failures reach the mediation callback as a code and a message
        // joined by a space.
        ensureInitialized(context, LtAdServerExtra.from(serverExtra).appId, new InitCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onFail(String code, String msg) {
                callback.onFail(code + " " + msg);
            }
        });
    }

    @Override
    public String getNetworkName() {
        return "LitMob";
    }

    @Override
    public String getNetworkVersion() {
        return "2.9.5";
    }

    public void ensureInitialized(final Context context, final String appId, final InitCallback callback) {
        // These checks run before taking the lock, and each failure goes only to this caller
        // without touching shared state.
        if (!privacyAgreed) {
            dispatchFail(callback, "privacy", "privacy not agreed");
            return;
        }
        if (TextUtils.isEmpty(appId)) {
            dispatchFail(callback, "invalid_app_id", "appId is empty");
            return;
        }
        if (context == null) {
            dispatchFail(callback, "invalid_context", "context is null");
            return;
        }

        // The state is read and updated under the lock, so only one caller can move the manager
        // from idle to initializing.
        synchronized (this) {
            if (initialized) {
                // For example, after a successful init with "A", a request for "A" succeeds at
                // once, while "B" fails with app_id_mismatch and "already initialized with
                // appId=A".
                if (appId.equals(initializedAppId)) {
                    dispatchSuccess(callback);
                } else {
                    dispatchFail(callback, "app_id_mismatch",
                            "already initialized with appId=" + initializedAppId);
                }
                return;
            }
            if (initializing) {
                // Joins the running init; this callback fires together with the first caller's
                // when the SDK reports back.
                if (appId.equals(initializingAppId)) {
                    if (callback != null) {
                        pendingCallbacks.add(callback);
                    }
                } else {
                    dispatchFail(callback, "app_id_mismatch",
                            "init in flight with appId=" + initializingAppId);
                }
                return;
            }
            initializing = true;
            initializingAppId = appId;
            if (callback != null) {
                pendingCallbacks.add(callback);
            }
        }

        final Context appContext = context.getApplicationContext();
        // SDK init is started on the main thread, outside the lock, with the application context
        // and an empty string as the third argument.
        runOnMainThread(() -> LTAdSdk.getInstance().init(appContext, appId, "", new SdkDeviceInfoListener() {
            @Override
            public String getDevOAid() {
                return null;
            }

            @Override
            public boolean isUsRequestImei() {
                return false;
            }

            @Override
            public boolean isUsReqeustAndroidId() {
                return true;
            }

            @Override
            public boolean isUsRequestOAid() {
                return true;
            }

            @Override
            public boolean isUsRequestLocation() {
                return false;
            }

            @Override
            public boolean isUsRequestInstallPackages() {
                return false;
            }
        }, new SdkInitListener() {

            @Override
            public void onSdkInitSuccess() {
                // Results are posted to the main thread, where the state changes and the drain
                // happen under the lock before any callback runs.
                mainHandler.post(() -> {
                    List<InitCallback> callbacks;
                    synchronized (LtmbInitManager.this) {
                        initializing = false;
                        initializingAppId = null;
                        // Only success sets initialized, so after a failure the manager returns to
                        // idle and a later call starts a fresh init.
                        initialized = true;
                        initializedAppId = appId;
                        callbacks = drainPendingCallbacks();
                    }
                    Log.i(TAG, "init success appId=" + appId);
                    dispatchSuccess(callbacks);
                });
            }

            @Override
            public void onSdkInitFailed(int code, String msg) {
                mainHandler.post(() -> {
                    List<InitCallback> callbacks;
                    synchronized (LtmbInitManager.this) {
                        initializing = false;
                        initializingAppId = null;
                        callbacks = drainPendingCallbacks();
                    }
                    Log.w(TAG, "init failed appId=" + appId + " code=" + code + " msg=" + msg);
                    dispatchFail(callbacks, String.valueOf(code), msg == null ? "" : msg);
                });
            }
        }));
    }

    /**
     * Copies and clears the list while the caller holds the lock, so callbacks can run afterwards
     * without holding it.
     */
    private List<InitCallback> drainPendingCallbacks() {
        List<InitCallback> copy = new ArrayList<>(pendingCallbacks);
        pendingCallbacks.clear();
        return copy;
    }

    private void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private void dispatchSuccess(InitCallback callback) {
        if (callback == null) {
            return;
        }
        runOnMainThread(callback::onSuccess);
    }

    /**
     * When called from the posted result handler, this already runs on the main thread, so the
     * callbacks run inline in the order they joined.
     */
    private void dispatchSuccess(List<InitCallback> callbacks) {
        runOnMainThread(() -> {
            for (InitCallback cb : callbacks) {
                if (cb != null) {
                    cb.onSuccess();
                }
            }
        });
    }

    private void dispatchFail(InitCallback callback, String code, String msg) {
        if (callback == null) {
            return;
        }
        runOnMainThread(() -> callback.onFail(code, msg));
    }

    private void dispatchFail(List<InitCallback> callbacks, String code, String msg) {
        runOnMainThread(() -> {
            for (InitCallback cb : callbacks) {
                if (cb != null) {
                    cb.onFail(code, msg);
                }
            }
        });
    }

    /**
     * Outcome of ensureInitialized, always delivered on the main thread, with a string code and a
     * message on failure.
     */
    public interface InitCallback {
        void onSuccess();

        void onFail(String code, String msg);
    }
}
