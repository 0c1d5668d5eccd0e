/*
 * Writes diagnostic logcat lines under a single tag for a native ad. logMaterial dumps the
 * material's fields, plus its app info on a second line; logPrepare describes what each slot view
 * currently shows. A null material, or a null prepare info or slots, produces one warning line
 * instead. Strings are trimmed and cut to 80 characters, and empty ones print as "(empty)", so one
 * long field cannot flood the line.
 */
package com.zaltalor.taku.nativead;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.anythink.core.api.ATAdAppInfo;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativePrepareInfo;

/**
 * 自渲染物料 / prepare 绑定日志。
 */
public final class NativeAdMaterialLogger {

    private static final String TAG = "FeedAdHost";

    private NativeAdMaterialLogger() {
    }

    /** material 可能为 null，此时只记录一条告警。 */
    public static void logMaterial(
            @NonNull String placement,
            @Nullable ATNativeMaterial material,
            @Nullable NativeAdSlotViews slots) {
        if (material == null) {
            Log.w(TAG, "material scene=" + placement + " material=null");
            return;
        }
        // The icon and logo views are fetched inside catch-all blocks. If those getters fail, the
        // variables stay null and the log shows hasAdIconView or hasAdLogoView as false instead of
        // stopping.
        View adIconView = null;
        View adLogoView = null;
        try {
            adIconView = material.getAdIconView();
        } catch (Throwable ignored) {
        }
        try {
            adLogoView = material.getAdLogoView();
        } catch (Throwable ignored) {
        }
        // Unlike the two view getters above, the getters used from here on run without a try
        // block.
        Double star = material.getStarRating();
        ATAdAppInfo appInfo = material.getAdAppInfo();
        Log.i(TAG, "material scene=" + placement
                + " title=" + clip(material.getTitle())
                + " desc=" + clip(material.getDescriptionText())
                + " cta=" + clip(material.getCallToActionText())
                + " advertiser=" + clip(material.getAdvertiserName())
                + " adFrom=" + clip(material.getAdFrom())
                + " iconUrl=" + clip(material.getIconImageUrl())
                + " mainImageUrl=" + clip(material.getMainImageUrl())
                + " choiceIconUrl=" + clip(material.getAdChoiceIconUrl())
                + " domain=" + clip(material.getDomain())
                + " warning=" + clip(material.getWarning())
                + " adType=" + material.getAdType()
                + " interactionType=" + material.getNativeAdInteractionType()
                + " nativeType=" + material.getNativeType()
                + " star=" + (star == null ? "null" : star)
                + " mainImage=" + material.getMainImageWidth() + "x" + material.getMainImageHeight()
                + " video=" + material.getVideoWidth() + "x" + material.getVideoHeight()
                + " videoDuration=" + material.getVideoDuration()
                + " downloadProgress=" + material.getDownloadProgress()
                + " downloadStatus=" + material.getDownloadStatus()
                + " hasAdIconView=" + (adIconView != null)
                + " hasAdMediaArea=" + (slots != null && slots.mediaArea != null
                && slots.mediaArea.getChildCount() > 0)
                + " hasAdLogoView=" + (adLogoView != null)
                + " hasAdLogoBitmap=" + (material.getAdLogo() != null)
                + " imageUrlList=" + (material.getImageUrlList() != null
                ? material.getImageUrlList().size() : 0)
                + " hasAppInfo=" + (appInfo != null));
        // App details get their own line only when the material carries them, which keeps the main
        // line shorter.
        if (appInfo != null) {
            Log.i(TAG, "materialAppInfo scene=" + placement
                    + " appName=" + clip(appInfo.getAppName())
                    + " publisher=" + clip(appInfo.getPublisher())
                    + " appVersion=" + clip(appInfo.getAppVersion())
                    + " functionUrl=" + clip(appInfo.getFunctionUrl())
                    + " privacyUrl=" + clip(appInfo.getAppPrivacyUrl())
                    + " permissionUrl=" + clip(appInfo.getAppPermissonUrl()));
        }
    }

    public static void logPrepare(
            @NonNull String placement,
            @Nullable ATNativePrepareInfo prepareInfo,
            @Nullable NativeAdSlotViews slots) {
        // Either value being null produces a single warning line and no slot details.
        if (prepareInfo == null || slots == null) {
            Log.w(TAG, "prepare scene=" + placement + " prepareInfo or slots null");
            return;
        }
        // The media area is reported twice: once as its visibility and child count, and once as
        // mainImageBound, which ignores visibility. A hidden media area with one child therefore
        // logs mediaArea=hidden mainImageBound=true.
        Log.i(TAG, "prepare scene=" + placement
                + " titleView=" + describeText(slots.titleView)
                + " descView=" + describeText(slots.descriptionView)
                + " ctaView=" + describeText(slots.ctaView)
                + " advertiserView=" + describeText(slots.advertiserView)
                + " adFromView=" + describeText(slots.adFromView)
                + " iconArea=" + describeContainer(slots.iconArea)
                + " mediaArea=" + describeContainer(slots.mediaArea)
                + " mainImageBound=" + hasChild(slots.mediaArea)
                + " closeView=" + describeView(slots.closeView)
                + " adLogoContainer=" + describeContainer(slots.adLogoContainer)
                + " logoView=" + describeView(slots.logoView)
                + " domainView=" + describeText(slots.domainView)
                + " warningView=" + describeText(slots.warningView));
    }

    /**
     * Null prints "null", and any visibility other than VISIBLE prints "hidden" (INVISIBLE and
     * GONE alike), so a view that exists but is not shown can be told apart from a missing one.
     * Visible text is clipped like the material strings.
     */
    private static String describeText(TextView view) {
        if (view == null) return "null";
        if (view.getVisibility() != View.VISIBLE) return "hidden";
        return clip(String.valueOf(view.getText()));
    }

    /**
     * Width and height are the laid-out size, so a view that has not been measured yet prints 0x0.
     */
    private static String describeView(View view) {
        if (view == null) return "null";
        if (view.getVisibility() != View.VISIBLE) return "hidden";
        return view.getClass().getSimpleName() + "{"
                + view.getWidth() + "x" + view.getHeight() + "}";
    }

    /**
     * Only the child count is reported, for example "FrameLayout{children=1}"; the label stays
     * FrameLayout even for subclasses.
     */
    private static String describeContainer(android.widget.FrameLayout view) {
        if (view == null) return "null";
        if (view.getVisibility() != View.VISIBLE) return "hidden";
        return "FrameLayout{children=" + view.getChildCount() + "}";
    }

    private static boolean hasChild(android.widget.FrameLayout view) {
        return view != null && view.getChildCount() > 0;
    }

    /**
     * Trims before measuring: "  abc  " logs as "abc", a null or whitespace-only value logs as
     * "(empty)", and a 100-character value logs as its first 80 characters followed by an
     * ellipsis.
     */
    private static String clip(String value) {
        if (value == null || value.trim().isEmpty()) {
            return "(empty)";
        }
        String t = value.trim();
        return t.length() > 80 ? t.substring(0, 80) + "…" : t;
    }
}
