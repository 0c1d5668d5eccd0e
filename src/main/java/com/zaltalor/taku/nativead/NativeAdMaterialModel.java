/*
 * Converts an ATNativeMaterial into plain fields that the chrome binds from, so layout code reads
 * trimmed strings and flags instead of calling the material. Text fields are never null: null
 * becomes "" and every other value is trimmed. Size and duration become integers, with 0 meaning
 * unknown. A null material gives a model with empty text, no icon, unknown size and zero seconds.
 */
package com.zaltalor.taku.nativead;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.anythink.nativead.api.ATNativeMaterial;

/**
 * 自渲染物料的展示意图（chrome bind 用的不可变视图模型）。
 */
public final class NativeAdMaterialModel {

    public final String title;
    public final String description;
    public final String cta;
    public final String advertiserName;
    public final String adFrom;

    /** 是否有品牌图标（自渲染图标视图，或 iconImageUrl）。 */
    public final boolean hasIcon;

    /** 创意宽高是否可判定。 */
    public final boolean hasKnownSize;

    /** {@link #hasKnownSize} 时：创意是否横版（w > h）。 */
    public final boolean isLandscape;

    /**
     * 创意宽高，取值规则见 {@link #creativeSize(ATNativeMaterial, boolean)}；取不到时为 0。
     */
    public final int creativeWidth;
    public final int creativeHeight;

    /** 视频时长秒数（向上取整）；取不到时为 0。 */
    public final int watchSeconds;

    /**
     * Package-private, so code outside the package builds instances only through from.
     */
    NativeAdMaterialModel(String title, String description, String cta, String advertiserName,
                          String adFrom, boolean hasIcon, boolean hasKnownSize, boolean isLandscape,
                          int creativeWidth, int creativeHeight, int watchSeconds) {
        this.title = title;
        this.description = description;
        this.cta = cta;
        this.advertiserName = advertiserName;
        this.adFrom = adFrom;
        this.hasIcon = hasIcon;
        this.hasKnownSize = hasKnownSize;
        this.isLandscape = isLandscape;
        this.creativeWidth = creativeWidth;
        this.creativeHeight = creativeHeight;
        this.watchSeconds = watchSeconds;
    }

    /**
     * Same as from(m, false): when the material has no video hints, the main image size is used.
     */
    public static NativeAdMaterialModel from(@Nullable ATNativeMaterial m) {
        return from(m, false);
    }

    /**
     * @param assumeLandscapeWhenSizeless 无视频宽高与时长时，仍按 16:9 推定创意尺寸。
     */
    public static NativeAdMaterialModel from(
            @Nullable ATNativeMaterial m, boolean assumeLandscapeWhenSizeless
    ) {
        if (m == null) {
            return new NativeAdMaterialModel(
                    "", "", "", "", "", false, false, false, 0, 0, 0
            );
        }
        // An icon counts as present when the material supplies its own icon view or a non-empty
        // icon URL; the URL is not trimmed, so one made only of spaces still counts.
        boolean hasIcon = m.getAdIconView() != null || !TextUtils.isEmpty(m.getIconImageUrl());

        int[] wh = creativeSize(m, assumeLandscapeWhenSizeless);
        // creativeSize returns either two positive sides or {0, 0}. Examples: a 720x1280 video is
        // known and not landscape, the 16:9 fallback is landscape, and a square is not landscape.
        boolean hasKnownSize = wh[0] > 0 && wh[1] > 0;
        boolean isLandscape = hasKnownSize && wh[0] > wh[1];

        return new NativeAdMaterialModel(
                normalize(m.getTitle()),
                normalize(m.getDescriptionText()),
                normalize(m.getCallToActionText()),
                normalize(m.getAdvertiserName()),
                normalize(m.getAdFrom()),
                hasIcon,
                hasKnownSize,
                isLandscape,
                wh[0],
                wh[1],
                watchSeconds(m));
    }

    public boolean hasTitle() {
        return !TextUtils.isEmpty(title);
    }

    public boolean hasDescription() {
        return !TextUtils.isEmpty(description);
    }

    public boolean hasCta() {
        return !TextUtils.isEmpty(cta);
    }

    public boolean hasAdvertiser() {
        return !TextUtils.isEmpty(advertiserName);
    }

    public boolean hasAdFrom() {
        return !TextUtils.isEmpty(adFrom);
    }

    /** 广告角标文案：有 adFrom 显示 adFrom、否则「广告」。 */
    @NonNull
    public String badgeLabel() {
        return hasAdFrom() ? adFrom : "广告";
    }

    /** 描述行左侧「广告」角标：有描述时显示。 */
    public boolean showDescBadge() {
        return hasDescription();
    }

    private static String normalize(@Nullable String raw) {
        return raw == null ? "" : raw.trim();
    }

    /** 素材创意宽高（见 {@link #creativeSize(ATNativeMaterial, boolean)}）。 */
    @NonNull
    public static int[] creativeSize(ATNativeMaterial m) {
        return creativeSize(m, false);
    }

    /**
     * 素材创意宽高 {@code [width, height]}：优先视频宽高；没有时若有视频时长或
     * {@code assumeLandscapeWhenSizeless} 为 true 则按 16:9；否则取主图宽高；都取不到返回 {0, 0}。
     */
    @NonNull
    static int[] creativeSize(
            ATNativeMaterial m, boolean assumeLandscapeWhenSizeless
    ) {
        // Traces: a 1280x720 video gives {1280, 720}. No video size but a 15.2-second duration
        // gives {16, 9}. With neither, a 600x800 main image gives {600, 800}, unless
        // assumeLandscapeWhenSizeless is true, which returns {16, 9} before the image size is
        // read.
        int videoW = m.getVideoWidth();
        int videoH = m.getVideoHeight();
        boolean hasVideoWh = videoW > 0 && videoH > 0;
        boolean videoLike = hasVideoWh || m.getVideoDuration() > 0 || assumeLandscapeWhenSizeless;
        if (hasVideoWh) {
            return new int[]{videoW, videoH};
        }
        if (videoLike) {
            return new int[]{16, 9};
        }
        int imgW = m.getMainImageWidth();
        int imgH = m.getMainImageHeight();
        if (imgW > 0 && imgH > 0) {
            return new int[]{imgW, imgH};
        }
        return new int[]{0, 0};
    }

    /** 秒数（向上取整）；视频时长不可用时返回 0。 */
    private static int watchSeconds(ATNativeMaterial m) {
        // Examples: 15.2 becomes 16 and 15.0 stays 15; a zero or negative duration gives 0.
        double d = m.getVideoDuration();
        if (d <= 0) return 0;
        return (int) Math.ceil(d);
    }
}
