/*
 * Full-screen native ad skin for a vertical short-drama feed. The media fills the view; a bottom
 * stack holds the copy panel and a lock bar, with the close button at top-left and the ad-from
 * badge at top-right. bind fills the slots, hides the copy panel when the material has no text or
 * icon, and reads the required watch time. onImpressed then runs a countdown on the gate that
 * updates the lock bar and, when it ends, unlocks swiping and calls the listener. bind must come
 * before onImpressed, because onImpressed uses the watch time that bind stores.
 */
package com.zaltalor.taku.shortdrama;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.zaltalor.taku.nativead.NativeAdChrome;
import com.zaltalor.taku.nativead.NativeAdChromeCopy;
import com.zaltalor.taku.nativead.NativeAdChromeWidgets;
import com.zaltalor.taku.nativead.NativeAdGate;
import com.zaltalor.taku.nativead.NativeAdMaterialLogger;
import com.zaltalor.taku.nativead.NativeAdMaterialModel;
import com.zaltalor.taku.nativead.NativeAdPalette;
import com.zaltalor.taku.nativead.NativeAdPrepareBinder;
import com.zaltalor.taku.nativead.NativeAdSlotViews;

/**
 * 短剧流广告皮肤
 */
public final class ShortDramaAdChrome extends NativeAdChrome {

    /**
     * One instance for the skin's whole life, reused on every bind; views() hands out this same
     * object.
     */
    private final NativeAdSlotViews slots = new NativeAdSlotViews();
    /**
     * Cancelled on each bind and when the slot hides, and restarted on each impression.
     */
    private final NativeAdGate gate = new NativeAdGate();
    private final LinearLayout copyPanel;
    private final LinearLayout meta;
    private final TextView lockIcon;
    private final TextView lockText;

    /**
     * Stored by bind and used by onImpressed as the length of the countdown; it is never
     * decremented here.
     */
    private int watchSeconds;
    /**
     * While false, blocksVerticalSwipe reports that the feed must not scroll.
     */
    private boolean unlocked;
    private Runnable unlockListener;

    public ShortDramaAdChrome(Context context) {
        super(context);
        setBackgroundColor(0xFF000000);

        slots.mediaArea = new FrameLayout(context);
        slots.mediaArea.setBackgroundColor(0xFF000000);
        // Added first so that every later child draws on top of the media, since a FrameLayout
        // stacks children in the order they are added.
        addView(slots.mediaArea, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams bottomLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The stack sits at the bottom, with the copy panel above the lock bar because they are
        // added in that order.
        bottomLp.gravity = Gravity.BOTTOM;
        addView(bottom, bottomLp);

        copyPanel = new LinearLayout(context);
        copyPanel.setOrientation(LinearLayout.VERTICAL);
        copyPanel.setPadding(dp(16), dp(16), dp(16), dp(12));
        copyPanel.setBackgroundColor(NativeAdPalette.SCRIM);
        bottom.addView(copyPanel);

        LinearLayout head = new LinearLayout(context);
        head.setOrientation(LinearLayout.HORIZONTAL);
        head.setGravity(Gravity.CENTER_VERTICAL);
        copyPanel.addView(head);

        slots.iconArea = new FrameLayout(context);
        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(dp(48), dp(48));
        iconLp.rightMargin = dp(10);
        head.addView(slots.iconArea, iconLp);

        meta = new LinearLayout(context);
        meta.setOrientation(LinearLayout.VERTICAL);
        // Zero width with weight 1 gives meta all of the row width left after the 48dp icon and
        // its 10dp margin.
        head.addView(meta, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        slots.advertiserView = NativeAdChromeWidgets.text(context, 12, Typeface.NORMAL, NativeAdPalette.TEXT_WHITE_80, 1);
        slots.titleView = NativeAdChromeWidgets.text(context, 16, Typeface.BOLD, NativeAdPalette.TEXT_WHITE, 2);
        slots.descriptionView = NativeAdChromeWidgets.text(context, 13, Typeface.NORMAL, NativeAdPalette.TEXT_WHITE_80, 2);
        slots.ctaView = NativeAdChromeWidgets.cta(context);
        meta.addView(slots.advertiserView);
        meta.addView(slots.titleView);
        meta.addView(slots.descriptionView);
        LinearLayout.LayoutParams ctaLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(40));
        ctaLp.topMargin = dp(10);
        // The CTA goes into copyPanel rather than meta, so it spans the full width below the icon
        // and text row.
        copyPanel.addView(slots.ctaView, ctaLp);

        LinearLayout lockBar = new LinearLayout(context);
        lockBar.setOrientation(LinearLayout.HORIZONTAL);
        lockBar.setGravity(Gravity.CENTER);
        lockBar.setBackgroundColor(NativeAdPalette.BAR_BG);
        lockBar.setPadding(dp(16), dp(14), dp(16), dp(14));
        bottom.addView(lockBar);

        lockIcon = new TextView(context);
        lockIcon.setText("🔒");
        lockIcon.setTextSize(14);
        lockIcon.setPadding(0, 0, dp(8), 0);
        lockBar.addView(lockIcon);

        lockText = new TextView(context);
        lockText.setTextColor(NativeAdPalette.TEXT_WHITE);
        lockText.setTextSize(14);
        lockText.setTypeface(Typeface.DEFAULT_BOLD);
        lockBar.addView(lockText);

        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(NativeAdPalette.TEXT_WHITE);
        close.setTextSize(18);
        close.setGravity(Gravity.CENTER);
        close.setBackground(NativeAdPalette.roundRect(NativeAdPalette.PILL_BG, 16, context));
        FrameLayout.LayoutParams closeLp = new FrameLayout.LayoutParams(dp(32), dp(32));
        closeLp.gravity = Gravity.TOP | Gravity.START;
        closeLp.topMargin = dp(12);
        closeLp.leftMargin = dp(12);
        addView(close, closeLp);
        slots.closeView = close;

        // Starts empty and GONE; this class never shows it itself.
        slots.adFromView = NativeAdChromeWidgets.pill(context, "");
        slots.adFromView.setVisibility(View.GONE);
        FrameLayout.LayoutParams adLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adLp.gravity = Gravity.TOP | Gravity.END;
        adLp.topMargin = dp(14);
        adLp.rightMargin = dp(12);
        addView(slots.adFromView, adLp);

        slots.adLogoContainer = new FrameLayout(context);
        FrameLayout.LayoutParams logoLp = new FrameLayout.LayoutParams(dp(40), dp(12));
        logoLp.gravity = Gravity.BOTTOM | Gravity.END;
        logoLp.rightMargin = dp(8);
        // Logo box of 40x12dp anchored to the bottom-end corner and raised 56dp from the bottom
        // edge.
        logoLp.bottomMargin = dp(56);
        addView(slots.adLogoContainer, logoLp);
        slots.logoView = new ATNativeImageView(context);
        slots.adLogoContainer.setVisibility(View.GONE);

        // 展示策略识别字段（隐藏）
        slots.domainView = NativeAdChromeWidgets.hidden(context);
        // Created by NativeAdChromeWidgets.hidden and added straight to the root, so they are part
        // of the hierarchy and can be bound through slots.
        slots.warningView = NativeAdChromeWidgets.hidden(context);
        addView(slots.domainView);
        addView(slots.warningView);
    }

    @Override
    public NativeAdSlotViews views() {
        // Always returns the same instance, so callers hold the live views.
        return slots;
    }

    @Override
    public void bind(ATNativeMaterial material, ATNativePrepareInfo prepare) {
        NativeAdPrepareBinder.bind(getContext(), material, slots, prepare, this);
        NativeAdMaterialLogger.logMaterial("shortDrama", material, slots);
        NativeAdMaterialLogger.logPrepare("shortDrama", prepare, slots);
        NativeAdMaterialModel m = NativeAdMaterialModel.from(material);
        // The panel is hidden only when the advertiser, title, description, CTA and icon are all
        // absent; for media-only material, just the lock bar stays visible above the bottom edge.
        copyPanel.setVisibility(
                m.hasAdvertiser() || m.hasTitle() || m.hasDescription() || m.hasCta()
                        || m.hasIcon
                        ? View.VISIBLE : View.GONE);
        watchSeconds = m.watchSeconds;
        // Zero or a negative value unlocks at once; for example, 5 keeps the ad locked and shows
        // the countdown text for 5 seconds.
        unlocked = watchSeconds <= 0;
        // Stops any countdown that was started for previously bound material before the new state
        // is shown.
        gate.cancel();
        if (unlocked) {
            showUnlocked();
        } else {
            // Resets the icon, because earlier material may have switched it to the arrow.
            lockIcon.setText("🔒");
            lockText.setText(NativeAdChromeCopy.swipeCountdown(watchSeconds));
        }
    }

    @Override
    public void onImpressed() {
        // Counts from watchSeconds as stored by the last bind, or 0 if bind was never called.
        gate.start(watchSeconds, new NativeAdGate.Callbacks() {
            @Override
            public void onRemain(int remainSeconds) {
                // The lock bar text follows the remaining seconds reported by the gate.
                lockText.setText(NativeAdChromeCopy.swipeCountdown(remainSeconds));
            }

            @Override
            public void onFinished() {
                // unlocked is set before the listener runs, so a listener that checks
                // blocksVerticalSwipe already sees false.
                unlocked = true;
                showUnlocked();
                if (unlockListener != null) {
                    unlockListener.run();
                }
            }
        });
    }

    @Override
    public void onSlotHidden() {
        // Only the countdown stops, and unlocked is left unchanged. A partly watched ad therefore
        // stays locked, and the next onImpressed restarts from the full watchSeconds; with 5
        // seconds and a hide after 3, the count starts again at 5.
        gate.cancel();
    }

    @Override
    public void setSwipeUnlockListener(Runnable listener) {
        // Replaces any earlier listener; null is allowed because onFinished checks for it.
        unlockListener = listener;
    }

    @Override
    public boolean blocksVerticalSwipe() {
        // True from bind until the countdown finishes, unless the material needs no watch time.
        return !unlocked;
    }

    private void showUnlocked() {
        // The arrow and the ready text replace the lock and the countdown.
        lockIcon.setText("↑");
        lockText.setText(NativeAdChromeCopy.swipeReady());
    }

    private int dp(int v) {
        // Converts density-independent pixels to pixels for this view's context.
        return NativeAdPalette.dp(getContext(), v);
    }
}
