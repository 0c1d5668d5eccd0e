/*
 * Holds the shared ARGB colour constants and builds GradientDrawable backgrounds for the chromes.
 * Each factory call returns a new drawable, so a view can change its own background without
 * affecting others. Corner radii pass through dp(), so they scale with screen density.
 */
package com.zaltalor.taku.nativead;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

/** 广告 chrome 常量与 GradientDrawable 工厂（竖版/横版共用）。 */
public final class NativeAdPalette {

    private NativeAdPalette() {
    }

    public static final int TEXT_DARK = 0xFF333333;
    public static final int TEXT_GRAY = 0xFF666666;
    public static final int TEXT_WHITE = 0xFFFFFFFF;
    public static final int TEXT_WHITE_80 = 0xCCFFFFFF;
    public static final int CTA = 0xFFFF8800;
    public static final int CTA_HIGHLIGHT = 0xFFFFA800;
    public static final int CARD_BG = 0xFFFFFFFF;
    /** 图标占位底色。 */
    public static final int ICON_PLACEHOLDER_BG = 0xFFFFECD6;
    public static final int TEXT_BLACK = 0xFF1A1A1A;
    public static final int SCRIM = 0x66000000;
    public static final int PILL_BG = 0x99000000;
    public static final int BAR_BG = 0xE6000000;
    public static final int BRAND_TAG = 0xFFFFE1A8;
    /** 横版广告角标灰底。 */
    public static final int AD_BADGE_GRAY = 0xFFB3B3B3;
    /** 竖版广告角标半透明白底。 */
    public static final int AD_BADGE_LIGHT = 0x29FFFFFF;

    /**
     * Rounds to the nearest pixel: 10dp at density 2.75 is 27.5, which becomes 28 px.
     */
    public static int dp(Context ctx, float value) {
        return Math.round(value * ctx.getResources().getDisplayMetrics().density);
    }

    /**
     * radiusDp is converted here, so callers pass 12 for a 12dp corner, not a pixel count.
     */
    public static GradientDrawable roundRect(int color, float radiusDp, Context ctx) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(dp(ctx, radiusDp));
        return bg;
    }

    public static GradientDrawable ctaGradient(Context ctx) {
        GradientDrawable bg = new GradientDrawable();
        // TL_BR runs from CTA_HIGHLIGHT at the top-left corner to CTA at the bottom-right.
        bg.setOrientation(GradientDrawable.Orientation.TL_BR);
        bg.setColors(new int[]{CTA_HIGHLIGHT, CTA});
        bg.setCornerRadius(dp(ctx, 6));
        return bg;
    }

    /** 底部渐变遮罩（上透明、下半透明黑）。 */
    public static GradientDrawable bottomScrimGradient(Context ctx) {
        // No corner radius is set, and the gradient stretches over the full bounds of the view it
        // backs, going from fully transparent at the top to black with alpha 0xB3 at the bottom.
        GradientDrawable scrim = new GradientDrawable();
        scrim.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        scrim.setColors(new int[]{0x00000000, 0xB3000000});
        return scrim;
    }

    /** 竖版广告角标：半透明白底、4dp 圆角。 */
    public static GradientDrawable adBadgePortrait(Context ctx) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(AD_BADGE_LIGHT);
        bg.setCornerRadius(dp(ctx, 4));
        return bg;
    }

    /** 横版灰底角标（右上 10dp、左下 6dp 圆角）。 */
    public static GradientDrawable adBadgeLandscape(Context ctx) {
        float topRight = dp(ctx, 10);
        float bottomLeft = dp(ctx, 6);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(AD_BADGE_GRAY);
        // setCornerRadii takes four x,y pairs in the order top-left, top-right, bottom-right,
        // bottom-left, so the zero pairs leave the top-left and bottom-right corners square.
        bg.setCornerRadii(new float[]{
                0, 0, topRight, topRight,
                0, 0, bottomLeft, bottomLeft
        });
        return bg;
    }

    /**
     * Each call returns a new params object, so views never share one instance.
     */
    @NonNull
    public static ViewGroup.LayoutParams matchParent() {
        return new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
