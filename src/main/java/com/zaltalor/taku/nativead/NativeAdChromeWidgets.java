/*
 * Builds the small TextViews the ad chromes put together: pills, text lines, the CTA button, the
 * ad badge and a hidden placeholder. Each call returns a new view that is not yet attached to any
 * layout. Colours and drawables come from NativeAdPalette, and paddings and heights are converted
 * from dp so they scale with screen density. Callers set the text and layout params themselves,
 * except for pill, which takes its text as an argument.
 */
package com.zaltalor.taku.nativead;

import static com.zaltalor.taku.nativead.NativeAdPalette.PILL_BG;
import static com.zaltalor.taku.nativead.NativeAdPalette.TEXT_WHITE;
import static com.zaltalor.taku.nativead.NativeAdPalette.adBadgePortrait;
import static com.zaltalor.taku.nativead.NativeAdPalette.ctaGradient;
import static com.zaltalor.taku.nativead.NativeAdPalette.dp;
import static com.zaltalor.taku.nativead.NativeAdPalette.roundRect;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/** 角标、胶囊、CTA 等轻量 View 工厂（竖版/横版 chrome 共用）。 */
public final class NativeAdChromeWidgets {

    private NativeAdChromeWidgets() {
    }

    /**
     * Dark translucent capsule with 11sp white text; the 10dp by 4dp padding and 12dp corner
     * radius keep it rounded at ordinary text heights.
     */
    @NonNull
    public static TextView pill(Context ctx, String text) {
        TextView pill = new TextView(ctx);
        pill.setText(text);
        pill.setTextColor(TEXT_WHITE);
        pill.setTextSize(11);
        pill.setPadding(dp(ctx, 10), dp(ctx, 4), dp(ctx, 10), dp(ctx, 4));
        pill.setBackground(roundRect(PILL_BG, 12, ctx));
        return pill;
    }

    /**
     * style is a Typeface style constant such as Typeface.BOLD; text past maxLines is cut with a
     * trailing ellipsis.
     */
    @NonNull
    public static TextView text(Context ctx, int sizeSp, int style, int color, int maxLines) {
        TextView view = new TextView(ctx);
        view.setTextSize(sizeSp);
        view.setTypeface(Typeface.defaultFromStyle(style));
        view.setTextColor(color);
        view.setMaxLines(maxLines);
        view.setEllipsize(TextUtils.TruncateAt.END);
        return view;
    }

    /**
     * No padding or size is set here, so the caller's layout params decide the tap area; the
     * background gradient runs from CTA_HIGHLIGHT to CTA.
     */
    @NonNull
    public static TextView cta(Context ctx) {
        TextView btn = new TextView(ctx);
        btn.setTextColor(TEXT_WHITE);
        btn.setTextSize(18);
        btn.setTypeface(Typeface.DEFAULT_BOLD);
        btn.setGravity(Gravity.CENTER);
        btn.setBackground(ctaGradient(ctx));
        return btn;
    }

    @NonNull
    public static TextView adBadge(Context ctx) {
        TextView badge = new TextView(ctx);
        badge.setTextColor(TEXT_WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        badge.setTypeface(miSansRegular(ctx));
        badge.setIncludeFontPadding(false);
        // Line height and fallback line spacing can only be set from API 28, so older devices keep
        // the font's natural height, with the 20dp minHeight as the floor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            badge.setFallbackLineSpacing(false);
            badge.setLineHeight(dp(ctx, 16));
        }
        badge.setMaxLines(1);
        badge.setSingleLine(true);
        // Single line with no ellipsis, so a long label is clipped rather than ending in an
        // ellipsis.
        badge.setEllipsize(null);
        badge.setGravity(Gravity.CENTER);
        badge.setPadding(dp(ctx, 6), dp(ctx, 4), dp(ctx, 6), dp(ctx, 4));
        badge.setMinHeight(dp(ctx, 20));
        badge.setBackground(adBadgePortrait(ctx));
        return badge;
    }

    /**
     * 广告角标字体：依次尝试 assets 中的 MiSans Regular，均失败时回退默认字体。
     */
    @NonNull
    public static Typeface miSansRegular(Context ctx) {
        // createFromAsset reports a missing asset as a RuntimeException, and catching it at each
        // step means a missing font only changes the styling and never stops view creation. The
        // typeface is not kept here, so every badge built repeats the lookup.
        try {
            return Typeface.createFromAsset(ctx.getAssets(), "fonts/MiSans-Regular.ttf");
        } catch (RuntimeException e) {
            try {
                return Typeface.createFromAsset(ctx.getAssets(), "MiSans-Regular.ttf");
            } catch (RuntimeException ignored) {
                return Typeface.DEFAULT;
            }
        }
    }

    /**
     * GONE takes no layout space until a caller makes the view visible.
     */
    @NonNull
    public static TextView hidden(Context ctx) {
        TextView view = new TextView(ctx);
        view.setVisibility(View.GONE);
        view.setTextSize(10);
        return view;
    }
}
