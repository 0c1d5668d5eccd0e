/*
 * Creates an ATNativeAdView inside the given container, prepares a native ad into it and forwards
 * the SDK's events to an optional chrome and optional Callbacks. Self-rendered ads let the chrome
 * bind the material into a fresh ATNativePrepareInfo before the container is rendered. Express ads
 * drop the chrome entirely, and the returned Result carries whichever chrome ended up in use.
 */
package com.zaltalor.taku.nativead;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.NativeAd;
import com.zaltalor.taku.shortvideo.ShortVideoAdChrome;

import java.util.Locale;

/** 通用的 NativeAd 视图渲染 */
public final class NativeAdRenderer {

    private static final String TAG = "FeedAdHost";

    private NativeAdRenderer() {}

    public static Result render(
            ViewGroup adContainer,
            NativeAd nativeAd,
            @Nullable NativeAdChrome chrome,
            @Nullable Callbacks callbacks
    ) {
        // Same as the full overload with an empty log tag.
        return render(adContainer, nativeAd, chrome, "", callbacks);
    }

    public static Result render(
            ViewGroup adContainer,
            NativeAd nativeAd,
            @Nullable NativeAdChrome chrome,
            @Nullable String logTag,
            @Nullable Callbacks callbacks
    ) {
        // A new ad view is added on each call; existing children of the container are not removed
        // here.
        ATNativeAdView adView = new ATNativeAdView(adContainer.getContext());
        adContainer.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        ATNativePrepareInfo info = new ATNativePrepareInfo();
        if (!nativeAd.isNativeExpress()) {
            if (chrome != null) {
                // The chrome fills info before prepare, which is called only after both listeners
                // are set.
                chrome.bind(nativeAd.getAdMaterial(), info);
            }
            nativeAd.renderAdContainer(adView, chrome);
        } else {
            // 模板渲染广告不使用自定义外壳
            chrome = null;
            nativeAd.renderAdContainer(adView, null);
        }
        // Copied into a final local so the listener classes can capture it after chrome may have
        // been nulled.
        final NativeAdChrome boundChrome = chrome;

        nativeAd.setNativeEventListener(new ATNativeEventListener() {
            @Override
            public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                if (boundChrome != null) {
                    boundChrome.onImpressed();
                }
                if (callbacks != null) {
                    callbacks.onImpressed();
                }
            }

            @Override
            public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                if (callbacks != null) {
                    callbacks.onClicked();
                }
            }

            @Override
            public void onAdVideoStart(ATNativeAdView view) {
                // Re-runs media sizing once the video starts.
                if (boundChrome != null) {
                    boundChrome.refreshMediaAspect(nativeAd.getAdMaterial());
                }
            }

            @Override
            public void onAdVideoProgress(ATNativeAdView view, int progress) {
            }

            @Override
            public void onAdVideoEnd(ATNativeAdView view) {
                if (callbacks != null) {
                    callbacks.onCompleted();
                }
            }
        });

        nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
            @Override
            public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity) {
                if (callbacks != null) {
                    callbacks.onClosed();
                }
            }
        });

        // Prepare runs last, after the chrome has filled info and both listeners are attached.
        nativeAd.prepare(adView, info);

        // Runs at once and again 350 ms later, so corner views the SDK adds after prepare are also
        // caught.
        if (boundChrome instanceof ShortVideoAdChrome) {
            hideVendorCornerLogos(adView, 0);
            adView.postDelayed(() -> hideVendorCornerLogos(adView, 0), 350L);
        }

        Log.i(
                "FeedAdHost",
                "render prepared id=" + logTag
                        + " express=" + nativeAd.isNativeExpress()
                        + " adViewChildren=" + adView.getChildCount()
                        + " hostChildren=" + adContainer.getChildCount()
        );

        // For express ads the chrome here is null, telling the caller no custom chrome is
        // attached.
        return new Result(adView, chrome);
    }

    public static final class Result {
        public final ATNativeAdView adView;
        public final @Nullable NativeAdChrome chrome;

        Result(ATNativeAdView adView, @Nullable NativeAdChrome chrome) {
            this.adView = adView;
            this.chrome = chrome;
        }
    }

    /**
     * Each method is a direct relay: impression, click, the dislike close button and video end, in
     * that order.
     */
    public interface Callbacks {
        void onImpressed();

        void onClicked();

        void onClosed();

        void onCompleted();
    }

    /** 递归隐藏 SDK 在广告视图角落追加的厂商 Logo */
    private static void hideVendorCornerLogos(@Nullable View root, int depth) {
        // Recursion stops below depth 8 and at any non-group view.
        if (root == null || depth > 8 || !(root instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) root;
        float density = root.getResources().getDisplayMetrics().density;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child == null || child.getVisibility() == View.GONE) {
                continue;
            }
            String name = child.getClass().getName();
            String lower = name.toLowerCase(Locale.ROOT);
            // A child counts as a vendor logo if its class name contains "logo" or "adchoice",
            // checked case-insensitively.
            boolean vendorName = lower.contains("logo") || lower.contains("adchoice");
            // Example at density 3: an ImageView 1 to 144 px wide and at most 84 px tall, with its
            // top within 48 px of the parent's top or its bottom within 48 px of the parent's
            // bottom, qualifies; the root's direct children never do.
            boolean smallCornerImage = depth >= 1
                    && child instanceof ImageView
                    && child.getWidth() > 0
                    && child.getWidth() <= 48 * density
                    && child.getHeight() <= 28 * density
                    && (child.getTop() <= 16 * density
                    || child.getBottom() >= group.getHeight() - 16 * density);
            // Hidden children are not searched further; every other child is descended into.
            if (vendorName || smallCornerImage) {
                Log.i("FeedAdHost", "hide vendor corner logo " + name + " depth=" + depth);
                child.setVisibility(View.GONE);
            } else {
                hideVendorCornerLogos(child, depth + 1);
            }
        }
    }

}
