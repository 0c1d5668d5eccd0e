/*
 * Adapts a splash ad from LTAdSdk to the AnyThink mediation splash contract, either as a plain
 * load or as a client-side bid. A load resolves ids through LtAdServerExtra, waits on
 * LtmbInitManager.ensureInitialized, and then requests one screen-sized ad. The result goes to the
 * bidding listener when startBiddingRequest began the flow, and to the load listener otherwise.
 * show attaches event listeners and renders into the container, and a skip, a close or a render
 * failure each collapse into a single dismiss. Every listener call is delivered on the main
 * thread.
 */
package com.zaltalor.taku.adapter.ltad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ErrorCode;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;
import com.elvazo.ltsdk.core.LTAdSdk;
import com.elvazo.ltsdk.core.load.slot.LTAdSlot;
import com.elvazo.ltsdk.core.load.splash.LTAdSplashEventListener;
import com.elvazo.ltsdk.core.load.splash.LTAdSplashLoadListener;
import com.elvazo.ltsdk.core.load.splash.LTSplashAd;

import java.util.Map;
import java.util.UUID;

public class LtAdSplashAdapter extends CustomSplashAdapter {

    private static final String TAG = "LtmbTakuAdapter";

    private String mAppId;
    private String mSlotId;
    private LTSplashAd splashAd;
    /**
     * Once set by startBiddingRequest, this flag routes load results and failures to
     * mBiddingListener instead of mLoadListener. Nothing in this class resets it.
     */
    private boolean isC2SBidding;
    /**
     * Set only after a non-null ad arrives. isAdReady still checks the ad's own state on top of
     * this flag.
     */
    private boolean isReady;
    /**
     * Guards against reporting a dismiss twice when several end events fire for one show. It is
     * reset on each load and on destory.
     */
    private boolean dismissNotified;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra,
                                       ATBiddingListener biddingListener) {
        // The flag must be set before loading, because the load callbacks read it to choose which
        // listener gets the result.
        isC2SBidding = true;
        Log.i(TAG, "startBiddingRequest");
        loadCustomNetworkAd(context, serverExtra, localExtra);
        return true;
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        LtAdServerExtra config = LtAdServerExtra.from(serverExtra);
        mAppId = config.appId;
        mSlotId = config.slotId;
        // Clears the state from any previous load so a stale ready flag or dismiss guard does not
        // leak into this attempt.
        isReady = false;
        dismissNotified = false;

        // An empty id that has no default ends the load at once with an empty error code.
        if (!config.isValid()) {
            notifyLoadOrBidFail("", "LitMob app_id or slot_id/unit_id empty");
            return;
        }

        if (context == null) {
            notifyLoadOrBidFail("invalid_context", "context is null");
            return;
        }

        // Initialization gets the application context, but loadSplash below receives the caller's
        // context, which is used to read the display metrics.
        final Context appContext = context.getApplicationContext();
        LtmbInitManager.getInstance().ensureInitialized(appContext, mAppId, new LtmbInitManager.InitCallback() {
            @Override
            public void onSuccess() {
                loadSplash(context);
            }

            @Override
            public void onFail(String code, String msg) {
                notifyLoadOrBidFail(code, msg);
            }
        });
    }

    private void loadSplash(Context context) {
        // Destroys any ad left from an earlier load before requesting a new one, so that only one
        // ad is held at a time.
        if (splashAd != null) {
            try {
                splashAd.destroy();
            } catch (Throwable ignored) {
            }
            splashAd = null;
        }

        Log.i(TAG, "loadSplash");
        // The request uses the full display size in pixels; for example, a 1080x2400 screen asks
        // for a 1080x2400 slot.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        LTAdSlot slot = new LTAdSlot.Builder()
                .setAdId(mSlotId)
                .setRequestAdSize(width, height)
                .setAdCount(1)
                .build();

        Log.i(TAG, "splash load slotId=" + mSlotId + " size=" + width + "x" + height);
        LTAdSdk.getInstance().getLTAdSplashLoader(slot, new LTAdSplashLoadListener() {
            @Override
            public void onLoaded(LTSplashAd ad) {
                // A null ad is reported as a load or bid failure rather than treated as ready.
                if (ad == null) {
                    notifyLoadOrBidFail("", "LitMob splash onLoaded but ad is null");
                    return;
                }
                splashAd = ad;
                isReady = true;
                Log.i(TAG, "splash loaded slotId=" + mSlotId + " ecpm=" + splashAd.getEcpm());
                runOnMainThread(() -> {
                    if (isC2SBidding) {
                        if (mBiddingListener != null) {
                            // The SDK's eCPM is reported as the bid price in RMB cents, together
                            // with a fresh random token for each result.
                            double price = splashAd.getEcpm();
                            mBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(price,
                                    UUID.randomUUID().toString(), null, ATAdConst.CURRENCY.RMB_CENT), null);
                        }
                    } else if (mLoadListener != null) {
                        mLoadListener.onAdCacheLoaded();
                    }
                });
            }

            @Override
            public void onAdLoadFailed(int code, String msg) {
                // A null message becomes the empty string so the log line and the listener never
                // receive null.
                String safeMsg = msg == null ? "" : msg;
                Log.w(TAG, "splash load failed slotId=" + mSlotId + " code=" + code + " msg=" + safeMsg);
                notifyLoadOrBidFail(String.valueOf(code), safeMsg);
            }
        });
    }

    private void notifyLoadOrBidFail(String code, String msg) {
        // The ready flag is cleared before notifying, so isAdReady is false by the time any
        // listener reacts to the failure.
        isReady = false;
        runOnMainThread(() -> {
            // In bidding mode without a bidding listener, the failure falls through to
            // mLoadListener if one is set.
            if (isC2SBidding && mBiddingListener != null) {
                mBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(msg), null);
            } else if (mLoadListener != null) {
                mLoadListener.onAdLoadError(code, msg);
            }
        });
    }

    @Override
    public boolean isAdReady() {
        // All five checks must pass; an ad that was loaded but has since expired or been destroyed
        // reports not ready.
        return isReady
                && splashAd != null
                && splashAd.isReady()
                && !splashAd.isDestroy()
                && !splashAd.isExpired();
    }

    @Override
    public void show(Activity activity, ViewGroup container) {
        // A missing container or an ad that is not ready turns into a show failure followed by a
        // dismiss, so the caller is never left waiting.
        if (container == null || !isAdReady()) {
            Log.w(TAG, "splash show skipped ready=" + isAdReady() + " containerNull=" + (container == null));
            notifyShowFailAndDismiss(container == null ? "Container is null" : "LitMob splash not ready");
            return;
        }

        // Listeners are attached only at show time, so events raised before show have no handler
        // in this class.
        splashAd.setLTAdEventListener(new LTAdSplashEventListener() {
            @Override
            public void onAdShow() {
                Log.i(TAG, "splash shown slotId=" + mSlotId);
                runOnMainThread(() -> {
                    if (mImpressionListener != null) {
                        mImpressionListener.onSplashAdShow();
                    }
                });
            }

            @Override
            public void onAdClicked() {
                runOnMainThread(() -> {
                    if (mImpressionListener != null) {
                        mImpressionListener.onSplashAdClicked();
                    }
                });
            }

            @Override
            public void onAdSkip() {
                // Skip, close and render failure each request a dismiss, and the dismissNotified
                // guard keeps only the first of them.
                notifyDismissOnce();
            }

            @Override
            public void onClosed() {
                notifyDismissOnce();
            }

            @Override
            public void onAdRenderFail(int code, String msg) {
                Log.w(TAG, "splash render fail slotId=" + mSlotId + " code=" + code + " msg="
                        + (msg == null ? "" : msg));
                notifyDismissOnce();
            }
        });

        Log.i(TAG, "splash show slotId=" + mSlotId);
        // Clears the container so the splash view is the only child when it renders.
        container.removeAllViews();
        splashAd.showAd(container);
    }

    private void notifyShowFailAndDismiss(String message) {
        runOnMainThread(() -> {
            if (mImpressionListener != null) {
                // mDismissType is set before the failure is reported, and only when an impression
                // listener exists.
                mDismissType = 99;
                mImpressionListener.onSplashAdShowFail(ErrorCode.getErrorCode("4006", "", message));
            }
            // The dismiss is sent whether or not an impression listener exists, and it still
            // passes through the once-only guard.
            notifyDismissOnceOnMainThread();
        });
    }

    private void notifyDismissOnce() {
        runOnMainThread(this::notifyDismissOnceOnMainThread);
    }

    /**
     * Must run on the main thread: the check and the set of dismissNotified are not synchronized,
     * so a single thread is what stops two dismisses.
     */
    private void notifyDismissOnceOnMainThread() {
        if (dismissNotified) {
            return;
        }
        dismissNotified = true;
        if (mImpressionListener != null) {
            mImpressionListener.onSplashAdDismiss();
        }
    }

    private void runOnMainThread(Runnable runnable) {
        // Runs the task inline when already on the main looper, and otherwise posts it, so the
        // order is kept among tasks posted from other threads.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    @Override
    public void destory() {
        if (splashAd != null) {
            try {
                splashAd.destroy();
            } catch (Throwable ignored) {
            }
        }
        // Resets the ad, the ready flag and the dismiss guard so the adapter could be loaded
        // again. isC2SBidding keeps its value.
        splashAd = null;
        isReady = false;
        dismissNotified = false;
    }

    @Override
    public String getNetworkPlacementId() {
        return mSlotId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return "2.9.5";
    }

    @Override
    public String getNetworkName() {
        return "LitMob";
    }
}
