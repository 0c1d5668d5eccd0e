/*
 * Renders a full-screen short-video native ad: a black media area fills the chrome, and the ad's
 * text and call to action sit over its lower part in one of two layouts. bind lets the shared
 * binder fill the views in slots, then builds a material model and picks a layout: an overlay with
 * a gradient scrim, or a white card with icon, title, description and CTA when the model has an
 * icon. The description is drawn by two separate lines so that line two can be shortened to leave
 * room for the ad badge. Width-dependent steps are posted after bind and redone from onLayout when
 * bounds change. onAdLogoReady can arrive before bind, so a pending flag carries it into the first
 * applyVariant.
 */
package com.zaltalor.taku.shortvideo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.zaltalor.taku.nativead.NativeAdChrome;
import com.zaltalor.taku.nativead.NativeAdChromeWidgets;
import com.zaltalor.taku.nativead.NativeAdMaterialLogger;
import com.zaltalor.taku.nativead.NativeAdMaterialModel;
import com.zaltalor.taku.nativead.NativeAdPalette;
import com.zaltalor.taku.nativead.NativeAdPrepareBinder;
import com.zaltalor.taku.nativead.NativeAdSlotViews;

public final class ShortVideoAdChrome extends NativeAdChrome {

    /**
     * Every size below is in dp and goes through dp() before use; the DESC_SP_* values are text
     * sizes in sp for setTextSize.
     */
    private static final int MARGIN_H = 15;
    private static final int GAP_META = 8;
    private static final int GAP_CTA = 25;
    private static final int GAP_BADGE = 8;
    private static final int BADGE_HEIGHT = 20;
    private static final int SCRIM_HEIGHT = 330;
    private static final int CTA_HEIGHT_OVERLAY = 45;
    private static final int DESC_SP_OVERLAY = 18;
    private static final int DESC_SP_CARD = 16;
    private static final int ICON_SIZE = 60;
    private static final int CTA_WIDTH_CARD = 92;
    private static final int CTA_HEIGHT_CARD = 36;
    private static final int CARD_MIN_HEIGHT = 90;
    private static final int CARD_BADGE_W = 40;
    private static final int CARD_BADGE_H = 24;
    private static final int CARD_BADGE_PAD_H = 6;
    private static final int CARD_BADGE_PAD_V = 2;

    /**
     * The same slot holder is handed out by views() and filled by NativeAdPrepareBinder, so the
     * views it holds are the ones the ad is bound to; this class only moves and styles them.
     */
    private final NativeAdSlotViews slots = new NativeAdSlotViews();

    private final View gradientScrim;
    private final FrameLayout overlayPanel;
    private final LinearLayout overlayContent;
    private final LinearLayout overlayMeta;
    /**
     * Holds the transparent bound description view and the two drawn lines; in the overlay layout
     * it also holds the badge at its bottom-end.
     */
    private final FrameLayout descBlock;
    /**
     * descLine1 gets exactly the characters that fit the full width, and descLine2 gets the rest,
     * ellipsized.
     */
    private final TextView descLine1;
    private final TextView descLine2;

    /**
     * Card layout container; it does not clip, so the corner badge placed at its top-end draws
     * over the card's corner.
     */
    private final FrameLayout cardWrapper;
    private final LinearLayout cardRow;
    private final LinearLayout cardTexts;
    private final FrameLayout ctaHost;

    /**
     * Set by applyVariant and read by every deferred layout step; null means nothing has been
     * bound yet.
     */
    private NativeAdMaterialModel boundModel;
    /**
     * Chosen in applyVariant from model.hasIcon; it decides whether the card or the overlay path
     * places the badge and description.
     */
    private boolean useCardLayout;
    /**
     * Remembers an onAdLogoReady that came before the first bind, so applyVariant can apply the
     * logo once a model exists.
     */
    private boolean pendingAdLogoReady;

    public ShortVideoAdChrome(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);

        // Children are added in drawing order: media at the bottom, then scrim, overlay panel and
        // card wrapper on top of it.
        slots.mediaArea = new FrameLayout(context);
        slots.mediaArea.setBackgroundColor(Color.BLACK);
        slots.mediaArea.setClipChildren(true);
        slots.mediaArea.setClipToPadding(true);
        addView(slots.mediaArea, new FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The scrim spans the bottom 330dp behind the overlay text and is shown only with the
        // overlay layout.
        gradientScrim = new View(context);
        gradientScrim.setBackground(NativeAdPalette.bottomScrimGradient(context));
        addView(gradientScrim, new FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, dp(SCRIM_HEIGHT), Gravity.BOTTOM));

        // Overlay and card wrapper both sit at the bottom with 15dp side and bottom margins;
        // applyVariant shows at most one of them.
        overlayPanel = new FrameLayout(context);
        FrameLayout.LayoutParams overlayLp = new FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        overlayLp.setMargins(dp(MARGIN_H), 0, dp(MARGIN_H), dp(15));
        addView(overlayPanel, overlayLp);

        overlayContent = new LinearLayout(context);
        overlayContent.setOrientation(LinearLayout.VERTICAL);
        overlayPanel.addView(overlayContent,
            new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));

        // overlayMeta stacks advertiser, title and description; the CTA is added to overlayContent
        // below it so it gets its own larger gap.
        overlayMeta = new LinearLayout(context);
        overlayMeta.setOrientation(LinearLayout.VERTICAL);
        overlayContent.addView(overlayMeta,
            new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        slots.advertiserView = NativeAdChromeWidgets.text(context, 16, Typeface.BOLD,
            NativeAdPalette.BRAND_TAG, 1);
        slots.titleView = NativeAdChromeWidgets.text(context, 24, Typeface.BOLD, Color.WHITE, 2);
        slots.descriptionView = NativeAdChromeWidgets.text(context, 18, Typeface.NORMAL,
            Color.WHITE, 2);
        slots.ctaView = NativeAdChromeWidgets.cta(context);
        applyLineSpacing(slots.advertiserView, 1.5f);
        applyLineSpacing(slots.titleView, 1.5f);

        // descBlock is not attached here; attachDescBlock adds it to the overlay or the card
        // container for each bind.
        descBlock = new FrameLayout(context);

        LinearLayout descLines = new LinearLayout(context);
        descLines.setOrientation(LinearLayout.VERTICAL);
        descBlock.addView(descLines, new FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        descLine1 = NativeAdChromeWidgets.text(context, DESC_SP_OVERLAY, Typeface.NORMAL,
            Color.WHITE, 1);
        descLine2 = NativeAdChromeWidgets.text(context, DESC_SP_OVERLAY, Typeface.NORMAL,
            Color.WHITE, 1);
        // Line one never needs an ellipsis because fillDescLines gives it only the characters that
        // fit.
        descLine1.setEllipsize(null);
        applyLineSpacing(descLine1, 1.5f);
        applyLineSpacing(descLine2, 1.5f);
        descLines.addView(descLine1, new LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        descLines.addView(descLine2, new LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Starts GONE so only the overlay shows until a bind picks the card layout.
        cardWrapper = new FrameLayout(context);
        cardWrapper.setClipChildren(false);
        cardWrapper.setClipToPadding(false);
        FrameLayout.LayoutParams wrapperLp = new FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        wrapperLp.setMargins(dp(MARGIN_H), 0, dp(MARGIN_H), dp(15));
        cardWrapper.setVisibility(GONE);
        addView(cardWrapper, wrapperLp);

        cardRow = new LinearLayout(context);
        cardRow.setOrientation(LinearLayout.HORIZONTAL);
        cardRow.setGravity(Gravity.CENTER_VERTICAL);
        cardRow.setMinimumHeight(dp(CARD_MIN_HEIGHT));
        cardRow.setPadding(dp(15), dp(15), dp(15), dp(15));
        cardRow.setBackground(NativeAdPalette.roundRect(Color.WHITE, 10, context));
        cardRow.setClipChildren(false);
        cardRow.setClipToPadding(false);
        cardWrapper.addView(cardRow, new FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        cardTexts = new LinearLayout(context);
        cardTexts.setOrientation(LinearLayout.VERTICAL);

        ctaHost = new FrameLayout(context);
        ctaHost.setClipChildren(false);
        ctaHost.setClipToPadding(false);

        slots.iconArea = new FrameLayout(context);
        slots.iconArea.setBackground(
            NativeAdPalette.roundRect(NativeAdPalette.ICON_PLACEHOLDER_BG, 10, context));

        // The text badge and the logo container share adBadgeHost and fill it; applyBadgeContent
        // shows one of the two.
        slots.adFromView = NativeAdChromeWidgets.adBadge(context);
        slots.adFromView.setBackground(null);
        slots.adBadgeHost = new FrameLayout(context);
        slots.adBadgeHost.setClipToPadding(true);

        slots.adLogoContainer = new FrameLayout(context);
        slots.adLogoContainer.setBackgroundColor(Color.TRANSPARENT);
        slots.logoView = new ATNativeImageView(context);
        slots.logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        slots.adBadgeHost.addView(slots.adFromView,
            new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER));
        slots.adBadgeHost.addView(slots.adLogoContainer,
            new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER));
        // Hidden until hasRenderedAdLogo finds a drawn logo.
        slots.adLogoContainer.setVisibility(GONE);

        // This chrome offers no close view. The domain and warning slots get views from
        // NativeAdChromeWidgets.hidden and are attached directly to the chrome, so they have a
        // parent; nothing else here places them.
        slots.closeView = null;
        slots.domainView = NativeAdChromeWidgets.hidden(context);
        slots.warningView = NativeAdChromeWidgets.hidden(context);
        addView(slots.domainView);
        addView(slots.warningView);
    }

    /**
     * Returns the same instance on every call, so the binder and this class always work on the
     * same views.
     */
    @Override
    public NativeAdSlotViews views() {
        return slots;
    }

    /**
     * Order matters: the binder fills the slots first, including any media view, because the model
     * reads whether mediaArea has a child before applyVariant lays out for it.
     */
    @Override
    public void bind(ATNativeMaterial material, ATNativePrepareInfo info) {
        NativeAdPrepareBinder.bind(getContext(), material, slots, info, this);
        NativeAdMaterialLogger.logMaterial("shortVideo", material, slots);
        NativeAdMaterialLogger.logPrepare("shortVideo", info, slots);
        applyVariant(NativeAdMaterialModel.from(material, slots.mediaArea.getChildCount() > 0));
    }

    /**
     * Called when the media size may have changed; it resizes mediaArea without rebuilding the
     * text layout.
     */
    @Override
    public void refreshMediaAspect(ATNativeMaterial material) {
        NativeAdMaterialModel model = NativeAdMaterialModel.from(material,
            slots.mediaArea.getChildCount() > 0);
        // A model without a known size does not replace a fitted landscape layout that an earlier
        // model with a known size produced, so the media does not fall back to full-screen fill.
        if (!model.hasKnownSize && boundModel != null && boundModel.hasKnownSize) {
            return;
        }
        layoutMedia(model);
        NativeAdPrepareBinder.applyMediaAspect(slots.mediaArea, material);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Widths change with the chrome's bounds, so the description split and badge placement are
        // redone when they change. Redoing them on every pass asks for a new layout from inside
        // each layout; a bind posts its own placement.
        super.onLayout(changed, left, top, right, bottom);
        // With no bind there is nothing to place, and with unchanged bounds the widths used for
        // the split and the badge are still valid.
        if (boundModel == null || !changed) {
            return;
        }
        if (useCardLayout) {
            if (boundModel.hasDescription()) {
                layoutCardDescription();
            }
            layoutCardCornerBadge(boundModel);
            return;
        }
        if (boundModel.showDescBadge()) {
            layoutDescBadge();
        }
    }

    /**
     * Rebuilds the whole text layout for a new model: it stores the model, picks a layout, moves
     * the shared views into place, then posts the width-dependent steps.
     */
    private void applyVariant(NativeAdMaterialModel model) {
        boundModel = model;
        // Since hasIcon also counts toward infoOverlay, the card wrapper is always visible when
        // the card layout is chosen; the overlay shows only if there is some text or a CTA.
        useCardLayout = model.hasIcon;
        boolean infoOverlay = model.hasAdvertiser()
            || model.hasTitle()
            || model.hasDescription()
            || model.hasCta()
            || model.hasIcon;

        gradientScrim.setVisibility(!useCardLayout && infoOverlay ? VISIBLE : GONE);
        overlayPanel.setVisibility(!useCardLayout && infoOverlay ? VISIBLE : GONE);
        cardWrapper.setVisibility(useCardLayout && infoOverlay ? VISIBLE : GONE);

        // A view can have only one parent, so every shared view is taken out of wherever the last
        // bind put it before it is added again; the containers are emptied for the same reason.
        detach(slots.advertiserView);
        detach(slots.titleView);
        detach(slots.descriptionView);
        detach(slots.ctaView);
        detach(slots.iconArea);
        detach(slots.adBadgeHost);
        detach(ctaHost);
        detach(descBlock);
        overlayMeta.removeAllViews();
        cardRow.removeAllViews();
        cardTexts.removeAllViews();

        if (useCardLayout) {
            applyCardVariant(model);
        } else {
            applyOverlayVariant(model);
        }

        // Media sizing and badge content do not depend on measured widths, so they are set now,
        // before layout.
        layoutMedia(model);
        applyBadgeContent(model);
        // Applies a logo signal that came before this first bind, then clears the flag.
        if (pendingAdLogoReady) {
            pendingAdLogoReady = false;
            applyBadgeContent(model);
        }
        // The description split and badge placement need real widths, so they are posted to run
        // after layout.
        requestDescBadgeLayout();
    }

    /**
     * Called when the ad logo has been rendered; it switches the badge to the logo and places the
     * badge again for the current layout.
     */
    @Override
    public void onAdLogoReady() {
        // Before any bind there is no layout to update, so the signal is kept for applyVariant.
        if (boundModel == null) {
            pendingAdLogoReady = true;
            return;
        }
        pendingAdLogoReady = false;
        applyBadgeContent(boundModel);
        if (useCardLayout) {
            layoutCardCornerBadge(boundModel);
        } else if (boundModel.showDescBadge()) {
            layoutDescBadge();
        }
        requestLayout();
        invalidate();
    }

    /**
     * The label is always set, so the text badge is ready whenever no logo is drawn.
     */
    private void applyBadgeContent(NativeAdMaterialModel model) {
        boolean hasLogo = hasRenderedAdLogo();
        slots.adFromView.setText(model.badgeLabel());
        if (hasLogo) {
            // INVISIBLE rather than GONE keeps the label measured, so the host stays the label's
            // size while the logo shows over it.
            slots.adFromView.setVisibility(INVISIBLE);
            slots.adLogoContainer.setVisibility(VISIBLE);
        } else {
            slots.adLogoContainer.setVisibility(GONE);
            slots.adFromView.setVisibility(VISIBLE);
        }
    }

    /**
     * Checks the slot's logoView first: a BitmapDrawable counts only with a bitmap, and other
     * drawables only with a positive intrinsic or bounds width.
     */
    private boolean hasRenderedAdLogo() {
        if (slots.logoView != null && slots.logoView.getDrawable() != null) {
            Drawable drawable = slots.logoView.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap() != null;
            }
            return drawable.getIntrinsicWidth() > 0 || drawable.getBounds().width() > 0;
        }
        // With no logo drawable, the first child of the logo container decides; a non-image child
        // counts as a logo only if the container is already visible.
        if (slots.adLogoContainer == null || slots.adLogoContainer.getChildCount() == 0) {
            return false;
        }
        View child = slots.adLogoContainer.getChildAt(0);
        if (child instanceof ImageView) {
            return ((ImageView) child).getDrawable() != null;
        }
        return slots.adLogoContainer.getVisibility() == VISIBLE;
    }

    /**
     * Restores the overlay title style because the card variant changes the same title view's
     * color, size and line count.
     */
    private void applyOverlayVariant(NativeAdMaterialModel model) {
        slots.titleView.setTextColor(Color.WHITE);
        slots.titleView.setTextSize(24);
        slots.titleView.setTypeface(Typeface.DEFAULT_BOLD);
        slots.titleView.setMaxLines(2);

        slots.advertiserView.setTextColor(NativeAdPalette.BRAND_TAG);
        styleDescLines(Color.WHITE, DESC_SP_OVERLAY);

        if (model.hasAdvertiser()) {
            overlayMeta.addView(slots.advertiserView, metaLp(0));
        }
        if (model.hasTitle()) {
            // A top gap of GAP_META is added only when something is already above, so the first
            // shown item sits flush at the top.
            overlayMeta.addView(slots.titleView, metaLp(overlayMeta.getChildCount() > 0 ? GAP_META : 0));
        }
        if (model.hasDescription()) {
            attachDescBlock(overlayMeta, overlayMeta.getChildCount() > 0 ? GAP_META : 0);
        }
        // The overlay CTA spans the full width at a fixed 45dp, with min and max height set to the
        // same value so its text cannot grow it.
        if (model.hasCta()) {
            LinearLayout.LayoutParams ctaLp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, dp(CTA_HEIGHT_OVERLAY));
            ctaLp.topMargin = dp(GAP_CTA);
            overlayContent.addView(slots.ctaView, ctaLp);
            slots.ctaView.setMinHeight(dp(CTA_HEIGHT_OVERLAY));
            slots.ctaView.setMaxHeight(dp(CTA_HEIGHT_OVERLAY));
            slots.ctaView.setTextSize(18);
        }
        styleBadge(true);
    }

    /**
     * Builds the card row: a 60dp icon, a text column, then an optional fixed-size CTA; the badge
     * is placed later by layoutCardCornerBadge.
     */
    private void applyCardVariant(NativeAdMaterialModel model) {
        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(dp(ICON_SIZE),
            dp(ICON_SIZE));
        iconLp.rightMargin = dp(10);
        cardRow.addView(slots.iconArea, iconLp);

        slots.titleView.setTextColor(NativeAdPalette.TEXT_DARK);
        slots.titleView.setTextSize(18);
        slots.titleView.setTypeface(Typeface.DEFAULT_BOLD);
        slots.titleView.setMaxLines(1);

        styleDescLines(NativeAdPalette.TEXT_GRAY, DESC_SP_CARD);

        if (model.hasTitle()) {
            cardTexts.addView(slots.titleView, metaLp(0));
        }
        if (model.hasDescription()) {
            attachDescBlock(cardTexts, cardTexts.getChildCount() > 0 ? GAP_META : 0);
        }

        // Zero width with weight 1 lets the text column take whatever width the icon and CTA
        // leave, which is the width the description split later reads.
        LinearLayout.LayoutParams textsLp = new LinearLayout.LayoutParams(0,
            LayoutParams.WRAP_CONTENT, 1f);
        textsLp.rightMargin = dp(10);
        cardRow.addView(cardTexts, textsLp);

        // The CTA is wrapped in ctaHost so it keeps its 92x36dp size, centered, inside the
        // horizontal row.
        if (model.hasCta()) {
            detach(slots.ctaView);
            ctaHost.removeAllViews();
            ctaHost.addView(slots.ctaView, new FrameLayout.LayoutParams(dp(CTA_WIDTH_CARD),
                dp(CTA_HEIGHT_CARD), Gravity.CENTER));
            LinearLayout.LayoutParams ctaWrapLp = new LinearLayout.LayoutParams(
                dp(CTA_WIDTH_CARD), dp(CTA_HEIGHT_CARD));
            cardRow.addView(ctaHost, ctaWrapLp);

            slots.ctaView.setMinHeight(dp(CTA_HEIGHT_CARD));
            slots.ctaView.setMaxHeight(dp(CTA_HEIGHT_CARD));
            slots.ctaView.setTextSize(18);
        }
    }

    /**
     * Puts the bound description view and the drawn lines in descBlock and adds the block to the
     * given container with the given top gap.
     */
    private void attachDescBlock(LinearLayout container, int topMargin) {
        detach(slots.descriptionView);
        descBlock.addView(slots.descriptionView, new FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The bound description stays in place for the SDK but is drawn by descLine1/descLine2.
        slots.descriptionView.setTextColor(Color.TRANSPARENT);
        // The description text stays on the bound view; layoutDescBadge and layoutCardDescription
        // read it from there to fill the two drawn lines.
        slots.descriptionView.setMaxLines(2);
        container.addView(descBlock, metaLp(topMargin));
    }

    private void styleDescLines(int color, int spSize) {
        descLine1.setTextColor(color);
        descLine2.setTextColor(color);
        descLine1.setTextSize(spSize);
        descLine2.setTextSize(spSize);
    }

    /**
     * The overlay badge gets the portrait background, 4dp padding and a 20dp minimum label height;
     * the card badge gets the landscape background, smaller padding, a centered label and no
     * minimum height.
     */
    private void styleBadge(boolean overlay) {
        if (slots.adBadgeHost == null) {
            return;
        }
        if (overlay) {
            slots.adBadgeHost.setBackground(
                NativeAdPalette.adBadgePortrait(getContext()));
            slots.adBadgeHost.setPadding(dp(4), dp(4), dp(4), dp(4));
            slots.adFromView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            slots.adFromView.setTypeface(NativeAdChromeWidgets.miSansRegular(getContext()));
            slots.adFromView.setMinHeight(dp(BADGE_HEIGHT));
            slots.adFromView.setMaxWidth(Integer.MAX_VALUE);
        } else {
            slots.adBadgeHost.setBackground(
                NativeAdPalette.adBadgeLandscape(getContext()));
            slots.adBadgeHost.setPadding(dp(CARD_BADGE_PAD_H), dp(CARD_BADGE_PAD_V), dp(CARD_BADGE_PAD_H),
                dp(CARD_BADGE_PAD_V));
            slots.adFromView.setPadding(0, 0, 0, 0);
            slots.adFromView.setGravity(Gravity.CENTER);
            slots.adFromView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            slots.adFromView.setTypeface(NativeAdChromeWidgets.miSansRegular(getContext()));
            slots.adFromView.setMinHeight(0);
            slots.adFromView.setMaxWidth(Integer.MAX_VALUE);
        }
    }

    /**
     * Posting defers the card or overlay placement until after the next layout pass, when
     * descBlock and cardWrapper have widths.
     */
    private void requestDescBadgeLayout() {
        if (boundModel == null) {
            if (slots.adBadgeHost != null) {
                slots.adBadgeHost.setVisibility(GONE);
            }
            return;
        }
        if (useCardLayout) {
            // In the card layout the badge always goes in the top corner, whatever showDescBadge
            // says.
            cardWrapper.post(this::layoutCardChrome);
            return;
        }
        if (boundModel.showDescBadge()) {
            // In the overlay the badge is placed only when the model asks for it in the
            // description; otherwise it is hidden.
            descBlock.post(this::layoutDescBadge);
        } else if (slots.adBadgeHost != null) {
            slots.adBadgeHost.setVisibility(GONE);
        }
    }

    /**
     * Posted work for the card layout: splits the description if there is one, then places the
     * corner badge.
     */
    private void layoutCardChrome() {
        if (boundModel != null && boundModel.hasDescription()) {
            layoutCardDescription();
        }
        if (boundModel != null) {
            layoutCardCornerBadge(boundModel);
        }
    }

    /**
     * In the card the badge does not share a description row, so both lines get the full width of
     * descBlock.
     */
    private void layoutCardDescription() {
        if (boundModel != null && boundModel.hasDescription()) {
            int availableWidth = descBlock.getWidth();
            // A width of zero means descBlock has not been laid out yet, so the step posts itself
            // again and retries.
            if (availableWidth <= 0) {
                descBlock.post(this::layoutCardDescription);
                return;
            }

            CharSequence descSeq = slots.descriptionView.getText();
            String descText = descSeq == null ? "" : descSeq.toString();
            // Equal widths and no badge flag make this a plain two-line wrap of the bound text.
            fillDescLines(descLine1, descLine2, descText, availableWidth, availableWidth, false);

            // Each line is at least 22dp tall; for example at density 3, a 57px line height
            // becomes 66px, and the block is 132px when line two has text.
            int lineHeight = Math.max(descLine1.getLineHeight(), dp(22));
            boolean hasSecondLine = !TextUtils.isEmpty(descLine2.getText());
            descLine2.setVisibility(hasSecondLine ? VISIBLE : GONE);

            ViewGroup.LayoutParams lp = descBlock.getLayoutParams();
            lp.height = hasSecondLine ? lineHeight * 2 : lineHeight;
            lp.width = LayoutParams.MATCH_PARENT;
            descBlock.setLayoutParams(lp);
        }
    }

    /**
     * Puts the badge in the card wrapper's top-end corner at a fixed 40x24dp with no margins and
     * applies the card style.
     */
    private void layoutCardCornerBadge(NativeAdMaterialModel model) {
        applyBadgeContent(model);
        styleBadge(false);
        slots.adBadgeHost.setVisibility(VISIBLE);

        // cardRow and cardWrapper do not clip, so the badge can overlap the card's rounded corner.
        FrameLayout.LayoutParams badgeLp = new FrameLayout.LayoutParams(dp(CARD_BADGE_W),
            dp(CARD_BADGE_H), Gravity.TOP | Gravity.END);
        badgeLp.topMargin = 0;
        badgeLp.rightMargin = 0;

        FrameLayout badgeHost = slots.adBadgeHost;
        // The badge is reparented only when it is not already in the wrapper; otherwise only its
        // layout params are replaced.
        if (badgeHost.getParent() != cardWrapper) {
            detach(badgeHost);
            cardWrapper.addView(badgeHost, badgeLp);
        } else {
            badgeHost.setLayoutParams(badgeLp);
        }
        // Zero elevation and no outline remove any shadow, and bringing it to front draws it above
        // the card row.
        badgeHost.setElevation(0f);
        badgeHost.setOutlineProvider(null);
        cardWrapper.bringChildToFront(badgeHost);
    }

    /**
     * Overlay placement: the badge goes in the bottom-end of descBlock, and line two is shortened
     * by the badge width plus a gap so the text ends before it.
     */
    private void layoutDescBadge() {
        if (boundModel == null || !boundModel.hasDescription()) {
            return;
        }
        int availableWidth = descBlock.getWidth();
        if (availableWidth <= 0) {
            descBlock.post(this::layoutDescBadge);
            return;
        }

        // showDescBadge is checked again because the model can say no even when there is a
        // description.
        boolean showBadge = boundModel.showDescBadge();
        if (!showBadge) {
            slots.adBadgeHost.setVisibility(GONE);
            return;
        }

        applyBadgeContent(boundModel);
        styleBadge(!useCardLayout);
        slots.adBadgeHost.setVisibility(VISIBLE);

        FrameLayout.LayoutParams badgeLp;
        if (slots.adBadgeHost.getParent() != descBlock) {
            detach(slots.adBadgeHost);
            // These layout params are built only when the badge is moved into descBlock; if it is
            // already there, they are kept.
            badgeLp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
            badgeLp.gravity = Gravity.BOTTOM | Gravity.END;
            // Logo mode gives the badge a fixed 36x20dp box; the text badge keeps its natural wrap
            // size.
            boolean isLogoMode = slots.adLogoContainer.getVisibility() == VISIBLE;
            if (isLogoMode) {
                badgeLp.width = dp(36);
                badgeLp.height = dp(BADGE_HEIGHT);
            }
            descBlock.addView(slots.adBadgeHost, badgeLp);
        }
        slots.adBadgeHost.setElevation(0f);
        slots.adBadgeHost.setOutlineProvider(null);
        descBlock.bringChildToFront(slots.adBadgeHost);

        // The badge is measured unconstrained to get its natural width before the line widths are
        // worked out.
        slots.adBadgeHost.measure(
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int badgeW = slots.adBadgeHost.getMeasuredWidth();

        // For example, with a 900px block, a 120px badge and an 8dp gap of 24px at density 3, line
        // two gets 756px.
        int line2Width = showBadge ? Math.max(0, availableWidth - badgeW - dp(GAP_BADGE))
            : availableWidth;

        CharSequence fullText = slots.descriptionView.getText();
        String fullStr = fullText == null ? "" : fullText.toString();

        fillDescLines(descLine1, descLine2, fullStr, availableWidth, line2Width, showBadge);

        // Lines are at least 22dp tall; the second max keeps the real line height when it is
        // larger.
        int lineHeight = Math.max(descLine1.getLineHeight(), dp(22));
        if (showBadge) {
            lineHeight = Math.max(lineHeight, descLine1.getLineHeight());
        }

        // Past the early return showBadge is true, so line two stays visible and the block is two
        // lines tall, giving the badge its row even when the text fits on one line.
        if (!showBadge && TextUtils.isEmpty(descLine2.getText())) {
            descLine2.setVisibility(GONE);
        } else {
            descLine2.setVisibility(VISIBLE);
            lineHeight *= 2;
        }

        // descBlock gets an exact height so its fixed rows line up with the badge at its bottom.
        ViewGroup.LayoutParams lp = descBlock.getLayoutParams();
        lp.height = lineHeight;
        lp.width = LayoutParams.MATCH_PARENT;
        descBlock.setLayoutParams(lp);
    }

    /**
     * Line one takes as many characters as fit the full width. The remainder goes to line two,
     * ellipsized to line2Width. Example: if five characters of "abcdefgh" fit, line one is
     * "abcde" and line two is "fgh", ellipsized if needed. Empty text or a non-positive width
     * clears both lines.
     */
    private static void fillDescLines(TextView line1, TextView line2, String full,
        int line1Width, int line2Width, boolean showDescBadge) {
        TextPaint paint = line1.getPaint();
        if (TextUtils.isEmpty(full) || line1Width <= 0) {
            line1.setText("");
            line2.setText("");
            return;
        }

        // breakText measures forwards and returns how many characters fit in line1Width.
        int line1Chars = paint.breakText(full, true, line1Width, null);
        // If the split would leave a high surrogate at the end of line one, that character moves
        // to line two so a surrogate pair is not cut in half.
        if (line1Chars > 0 && line1Chars < full.length()
            && Character.isHighSurrogate(full.charAt(line1Chars - 1))) {
            line1Chars--;
        }

        // All the text fits on line one, so line two is cleared.
        if (line1Chars >= full.length()) {
            line1.setText(full);
            line2.setText("");
            return;
        }

        // If not even the first character fits, line one is left empty and the whole text is
        // ellipsized into line two.
        if (line1Chars <= 0) {
            line1.setText("");
            line2.setText(TextUtils.ellipsize(full, paint, Math.max(0, line2Width),
                TextUtils.TruncateAt.END));
            return;
        }

        // Line one gets the prefix that fits; for example, if five characters of "abcdefgh" fit,
        // rest is "fgh".
        line1.setText(full.substring(0, line1Chars));
        String rest = full.substring(line1Chars);

        if (!showDescBadge && TextUtils.isEmpty(rest)) {
            line2.setText("");
            return;
        }

        line2.setText(TextUtils.ellipsize(rest, paint, Math.max(0, line2Width),
            TextUtils.TruncateAt.END));
    }

    /**
     * Sizes mediaArea for the model: a landscape creative of known size gets a centered box fitted
     * to the width, and anything else fills the chrome.
     */
    private void layoutMedia(NativeAdMaterialModel model) {
        FrameLayout.LayoutParams mediaLp = new FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Only a known landscape size gets the fitted, centered box.
        if (model.hasKnownSize && model.isLandscape) {
            mediaLp.gravity = Gravity.CENTER;
            // Before the first layout the chrome's size is zero, so the display's pixel size is
            // used.
            int parentWidth = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            int parentHeight = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
            // For example, a 1280x720 creative in a 1080x2340 chrome gives ratio 0.5625, a fitted
            // height of Math.round(607.5) = 608, and 608 after the cap by 2340.
            float ratio = (float) model.creativeHeight / model.creativeWidth;
            int fittedHeight = Math.round(parentWidth * ratio);
            mediaLp.height = Math.min(parentHeight, fittedHeight);
        } else {
            // Portrait or unknown sizes fill the whole chrome under the overlay or card.
            mediaLp.gravity = Gravity.FILL;
        }
        slots.mediaArea.setClipChildren(true);
        slots.mediaArea.setLayoutParams(mediaLp);
    }

    /**
     * Full-width, wrap-height params for stacked items; a positive top margin is converted from
     * dp, and zero adds no gap.
     */
    private LinearLayout.LayoutParams metaLp(int topMargin) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT);
        if (topMargin > 0) {
            lp.topMargin = dp(topMargin);
        }
        return lp;
    }

    private static void applyLineSpacing(TextView view, float spacingMultiplier) {
        view.setLineSpacing(0f, spacingMultiplier);
    }

    /**
     * Removes the view from its current parent, if it has one, so it can be added elsewhere; an
     * unparented view is left as it is.
     */
    private static void detach(View child) {
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
    }

    /**
     * Converts a dp value to pixels through NativeAdPalette using this view's context.
     */
    private int dp(int dp) {
        return NativeAdPalette.dp(getContext(), dp);
    }
}
