/*
 * Fills a native ad's own slot views from an ATNativeMaterial and registers them on an
 * ATNativePrepareInfo, so the SDK knows which views show the title, description, CTA, icon, main
 * image, ad-from label, logo, domain and warning, and which views take clicks. bind is the entry
 * point; most helpers hide their target when the material has nothing to show for it, and
 * otherwise fill it, register it and append it to one shared clickable list that is handed to info
 * at the very end. The corner logo can arrive late: a choice-icon URL is fetched on one background
 * thread, cached in a small LRU shared by all binds, and applied on the main thread only if the
 * view's tag still names that URL. applyMediaAspect can be called again later to redo the media
 * sizing and scaling that bindMedia first applied.
 */
package com.zaltalor.taku.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativePrepareInfo;

import java.io.BufferedInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 将物料绑定到 ATNativePrepareInfo，并挂载 Choice（货源 Logo）图标视图 */
public final class NativeAdPrepareBinder {

    private static final String TAG = "FeedAdHost";
    /**
     * Decoded choice icons are posted back through this main-looper handler, because views may
     * only be touched on the UI thread.
     */
    private static final Handler MAIN =
            new Handler(Looper.getMainLooper());
    /**
     * A single worker thread, so choice-icon downloads run one at a time in submission order.
     */
    private static final ExecutorService LOGO_EXECUTOR =
            Executors.newSingleThreadExecutor();
    /**
     * LruCache counts entries here (default size of 1 per bitmap), so at most 16 icons are kept,
     * keyed by URL; it is read on both the worker and the main thread, and LruCache synchronizes
     * its own get and put.
     */
    private static final LruCache<String, Bitmap> CHOICE_ICON_CACHE =
            new LruCache<>(16);

    private NativeAdPrepareBinder() {}

    /**
     * Must run on the main thread since it mutates views; a slot view that is null in
     * NativeAdSlotViews is skipped by every step.
     */
    public static void bind(
            Context context,
            ATNativeMaterial material,
            NativeAdSlotViews views,
            ATNativePrepareInfo info,
            @Nullable NativeAdChrome chrome
    ) {
        // Every shown view is appended here and the list is only passed to info on the last line,
        // so a view added after setClickViewList would not be registered.
        List<View> clickable = new ArrayList<>();

        bindText(views.titleView, material.getTitle(), info, clickable, true);
        bindText(views.descriptionView, material.getDescriptionText(), info, clickable, false);

        // Unlike title and description, the CTA is set and registered inline; an empty or
        // whitespace-only text hides it.
        if (views.ctaView != null) {
            String cta = text(material.getCallToActionText());
            if (TextUtils.isEmpty(cta)) {
                views.ctaView.setVisibility(View.GONE);
            } else {
                views.ctaView.setText(cta);
                views.ctaView.setVisibility(View.VISIBLE);
                info.setCtaView(views.ctaView);
                clickable.add(views.ctaView);
            }
        }

        // The advertiser name is made clickable but is not registered on info through any
        // dedicated setter.
        if (views.advertiserView != null) {
            String adv = text(material.getAdvertiserName());
            if (TextUtils.isEmpty(adv)) {
                views.advertiserView.setVisibility(View.GONE);
            } else {
                views.advertiserView.setText(adv);
                views.advertiserView.setVisibility(View.VISIBLE);
                clickable.add(views.advertiserView);
            }
        }

        bindIcon(context, material, views, info, clickable);
        bindMedia(context, material, views, info, clickable);

        // The ad-from label is never hidden: an empty material value falls back to the fixed
        // label, so this view always joins the clickable list.
        if (views.adFromView != null) {
            String adFrom = text(material.getAdFrom());
            views.adFromView.setText(TextUtils.isEmpty(adFrom) ? "广告" : adFrom);
            views.adFromView.setVisibility(View.VISIBLE);
            info.setAdFromView(views.adFromView);
            clickable.add(views.adFromView);
        }

        bindLogo(material, views, info, chrome);
        bindComplianceText(views.domainView, material.getDomain(), info, clickable, true);
        bindComplianceText(views.warningView, material.getWarning(), info, clickable, false);

        // Without a badge host, the SDK's choice view is placed by these params: a 40x12 dp box
        // anchored bottom-right, 8 dp from the right edge and 88 dp from the bottom.
        if (views.adBadgeHost == null) {
            FrameLayout.LayoutParams choiceParams = new FrameLayout.LayoutParams(
                    NativeAdPalette.dp(context, 40),
                    NativeAdPalette.dp(context, 12)
            );
            choiceParams.gravity = Gravity.END | Gravity.BOTTOM;
            choiceParams.rightMargin = NativeAdPalette.dp(context, 8);
            choiceParams.bottomMargin = NativeAdPalette.dp(context, 88);
            info.setChoiceViewLayoutParams(choiceParams);
        }

        // The close view is registered on info but kept out of the clickable list.
        if (views.closeView != null) {
            info.setCloseView(views.closeView);
        }

        info.setClickViewList(clickable);
    }

    /**
     * The raw value is trimmed first, so a whitespace-only title or description hides the view
     * just like null does; isTitle picks setTitleView over setDescView.
     */
    private static void bindText(
            @Nullable TextView target,
            @Nullable String raw,
            ATNativePrepareInfo info,
            List<View> clickable,
            boolean isTitle
    ) {
        if (target == null) {
            return;
        }
        String value = text(raw);
        if (TextUtils.isEmpty(value)) {
            target.setVisibility(View.GONE);
            return;
        }
        target.setText(value);
        target.setVisibility(View.VISIBLE);
        if (isTitle) {
            info.setTitleView(target);
        } else {
            info.setDescView(target);
        }
        clickable.add(target);
    }

    /**
     * Tries the SDK-supplied icon view first, then an ATNativeImageView loading the icon URL, and
     * hides the area if neither exists.
     */
    private static void bindIcon(
            Context context,
            ATNativeMaterial material,
            NativeAdSlotViews views,
            ATNativePrepareInfo info,
            List<View> clickable
    ) {
        if (views.iconArea == null) {
            return;
        }
        // Clearing first stops a reused slot from stacking the previous ad's icon under the new
        // one.
        views.iconArea.removeAllViews();
        View sdkIcon = material.getAdIconView();
        String iconImageUrl = material.getIconImageUrl();

        if (sdkIcon != null) {
            views.iconArea.addView(sdkIcon, NativeAdPalette.matchParent());
            info.setIconView(sdkIcon);
            clickable.add(sdkIcon);
            views.iconArea.setVisibility(View.VISIBLE);
            return;
        }

        if (!TextUtils.isEmpty(iconImageUrl)) {
            ATNativeImageView iconImageView = new ATNativeImageView(context);
            iconImageView.setImage(iconImageUrl);
            views.iconArea.addView(iconImageView, NativeAdPalette.matchParent());
            info.setIconView(iconImageView);
            clickable.add(iconImageView);
            views.iconArea.setVisibility(View.VISIBLE);
            return;
        }

        views.iconArea.setVisibility(View.GONE);
    }

    /**
     * Tries the SDK media view first, wrapped in a carrier, then an ATNativeImageView for the main
     * image URL, and hides the area if neither exists.
     */
    private static void bindMedia(
            Context context,
            ATNativeMaterial material,
            NativeAdSlotViews views,
            ATNativePrepareInfo info,
            List<View> clickable
    ) {
        if (views.mediaArea == null) {
            return;
        }
        views.mediaArea.removeAllViews();
        // The media area is passed to the SDK as the parent argument, but the returned view is
        // still re-homed into a carrier below.
        View mediaView = material.getAdMediaView(views.mediaArea);
        // The model is told whether an SDK media view exists, and its size fields drive both the
        // layout params and the scale type below.
        NativeAdMaterialModel meta = NativeAdMaterialModel.from(material, mediaView != null);
        // 横版或尺寸未知的素材完整 fit；已知尺寸的竖版/方图铺满裁切
        boolean fitMediaInside = !meta.hasKnownSize || meta.isLandscape;

        if (mediaView != null) {
            // A view can have only one parent, and addView throws IllegalStateException otherwise,
            // so the media view is detached from wherever the SDK put it.
            if (mediaView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mediaView.getParent()).removeView(mediaView);
            }
            // The black, clipping carrier fills the area, so a shorter landscape media view
            // centred inside it leaves black bars instead of overflowing.
            FrameLayout carrier = new FrameLayout(context);
            carrier.setBackgroundColor(0xFF000000);
            carrier.setClipChildren(true);
            FrameLayout.LayoutParams lp = mediaLayoutParams(
                    meta.hasKnownSize,
                    meta.isLandscape,
                    meta.creativeWidth,
                    meta.creativeHeight,
                    views.mediaArea
            );
            carrier.addView(mediaView, lp);
            // Only ImageView media gets a scale type; other media views are left as the SDK sized
            // them.
            applyMediaScale(mediaView, fitMediaInside);
            views.mediaArea.addView(carrier, NativeAdPalette.matchParent());
            clickable.add(mediaView);
            views.mediaArea.setVisibility(View.VISIBLE);
            return;
        }

        // Only this image fallback is registered through setMainImageView; the SDK media view
        // above is only made clickable.
        String mainImageUrl = material.getMainImageUrl();
        if (!TextUtils.isEmpty(mainImageUrl)) {
            ATNativeImageView image = new ATNativeImageView(context);
            image.setImage(mainImageUrl);
            applyMediaScale(image, fitMediaInside);
            FrameLayout.LayoutParams params = mediaLayoutParams(
                    meta.hasKnownSize,
                    meta.isLandscape,
                    meta.creativeWidth,
                    meta.creativeHeight,
                    views.mediaArea
            );
            views.mediaArea.addView(image, params);
            info.setMainImageView(image);
            clickable.add(image);
            views.mediaArea.setVisibility(View.VISIBLE);
            return;
        }

        views.mediaArea.setVisibility(View.GONE);
    }

    /**
     * 按素材尺寸重新设置媒体视图的布局参数与缩放方式。
     */
    public static void applyMediaAspect(FrameLayout mediaArea, ATNativeMaterial material) {
        // With no children there is nothing to resize, so calling this before bind has filled the
        // area is a no-op.
        if (mediaArea == null || material == null || mediaArea.getChildCount() == 0) {
            return;
        }
        NativeAdMaterialModel meta = NativeAdMaterialModel.from(
                material,
                mediaArea.getChildCount() > 0
        );
        boolean fitMediaInside = !meta.hasKnownSize || meta.isLandscape;
        // Handles both layouts bindMedia can leave behind: a carrier group holding the media view,
        // or a view placed directly in the area.
        View firstChild = mediaArea.getChildAt(0);
        if (firstChild instanceof ViewGroup) {
            ViewGroup carrier = (ViewGroup) firstChild;
            // If the first child is a group with no children, control falls through and the group
            // itself is resized.
            if (carrier.getChildCount() != 0) {
                View mediaView = carrier.getChildAt(0);
                FrameLayout.LayoutParams lp = mediaLayoutParams(
                        meta.hasKnownSize,
                        meta.isLandscape,
                        meta.creativeWidth,
                        meta.creativeHeight,
                        mediaArea
                );
                mediaView.setLayoutParams(lp);
                applyMediaScale(mediaView, fitMediaInside);
                return;
            }
        }
        if (firstChild != null) {
            FrameLayout.LayoutParams lp = mediaLayoutParams(
                    meta.hasKnownSize,
                    meta.isLandscape,
                    meta.creativeWidth,
                    meta.creativeHeight,
                    mediaArea
            );
            firstChild.setLayoutParams(lp);
            applyMediaScale(firstChild, fitMediaInside);
        }
    }

    /**
     * Only known-size landscape creatives get a computed height; every other case fills the host
     * in both directions.
     */
    private static FrameLayout.LayoutParams mediaLayoutParams(
            boolean hasKnownSize,
            boolean isLandscape,
            int creativeWidth,
            int creativeHeight,
            FrameLayout host
    ) {
        if (hasKnownSize && isLandscape) {
            int width = host.getWidth();
            int height = host.getHeight();
            // 预留区尚未布局时以屏幕宽度估算，避免高度算成 0
            if (width <= 0) {
                width = host.getResources().getDisplayMetrics().widthPixels;
            }
            int naturalHeight;
            // Example: host width 1080 px with a 1280x720 creative gives 1080 × 0.5625 = 607.5,
            // rounded to 608; with a creative size of 0, the 16:9 default gives the same 608.
            if (creativeWidth > 0 && creativeHeight > 0) {
                naturalHeight = Math.round(width * (creativeHeight / (float) creativeWidth));
            } else {
                naturalHeight = Math.round(width * 9f / 16f);
            }
            // Once the host has a height, the result is capped to it, so a host 500 px tall turns
            // 608 into 500; before layout, the natural height is used uncapped.
            int targetHeight = height > 0 ? Math.min(naturalHeight, height) : naturalHeight;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    targetHeight
            );
            lp.gravity = Gravity.CENTER;
            return lp;
        }
        return new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
    }

    /**
     * Known-size portrait or square images are cropped to fill, while landscape or unknown-size
     * images are fitted whole.
     */
    private static void applyMediaScale(View mediaView, boolean fitInside) {
        if (!(mediaView instanceof ImageView)) {
            return;
        }
        ImageView imageView = (ImageView) mediaView;
        imageView.setScaleType(
                fitInside ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP
        );
    }

    /**
     * 右下角顺序：优先 SDK getAdLogoView → BackupLogo(adLogo Bitmap) → ChoiceIcon URL（异步解码后渲染）。
     */
    private static void bindLogo(
            ATNativeMaterial material,
            NativeAdSlotViews views,
            ATNativePrepareInfo info,
            @Nullable NativeAdChrome chrome
    ) {
        FrameLayout host = views.adLogoContainer;
        ImageView logoView = views.logoView;
        // With neither a container nor an image view there is nowhere to show a logo.
        if (host == null && logoView == null) {
            return;
        }
        // Emptying the container drops the previous ad's logo view, including the logo image view,
        // which is added back below if it is used.
        if (host != null) {
            host.removeAllViews();
        }
        // Cleared so that a download still pending for an earlier ad is dropped whatever this
        // bind shows; loadChoiceIcon sets it again for a new download.
        if (logoView != null) {
            logoView.setTag(null);
        }

        View providerLogo = material.getAdLogoView();
        Bitmap backupLogo = material.getAdLogo();
        String choiceIconUrl = material.getAdChoiceIconUrl();

        // The SDK's own logo view wins. It is mounted in the container, and an ImageView gets the
        // same fit and transparent background as the fallback.
        if (providerLogo != null) {
            if (providerLogo instanceof ImageView) {
                ((ImageView) providerLogo).setScaleType(ImageView.ScaleType.FIT_CENTER);
                providerLogo.setBackgroundColor(Color.TRANSPARENT);
            }
            showLogoHost(host, logoView, true);
            if (host != null) {
                host.addView(providerLogo, NativeAdPalette.matchParent());
            }
            // When a badge host exists, the logo is shown but not handed to info as the ad logo
            // view.
            if (views.adBadgeHost == null) {
                info.setAdLogoView(providerLogo);
            }
            return;
        }

        // The bitmap and URL fallbacks both need the image view, so without it the container is
        // just hidden.
        if (logoView == null) {
            showLogoHost(host, null, false);
            return;
        }

        if (host != null) {
            host.addView(logoView, NativeAdPalette.matchParent());
        }
        logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        logoView.setBackgroundColor(Color.TRANSPARENT);
        // A bitmap supplied by the material is shown synchronously, with no network access.
        if (backupLogo != null) {
            logoView.setImageBitmap(backupLogo);
            showLogoHost(host, logoView, true);
            if (views.adBadgeHost == null) {
                info.setAdLogoView(logoView);
            }
            return;
        }

        // A cache hit shows the icon at once; a recycled bitmap is treated as a miss.
        if (!TextUtils.isEmpty(choiceIconUrl)) {
            Bitmap cachedIcon = CHOICE_ICON_CACHE.get(choiceIconUrl);
            if (cachedIcon != null && !cachedIcon.isRecycled()) {
                logoView.setImageBitmap(cachedIcon);
                showLogoHost(host, logoView, true);
                if (views.adBadgeHost == null) {
                    info.setAdLogoView(logoView);
                }
                Log.i(TAG, "choiceIcon cache hit url=" + choiceIconUrl);
                return;
            }
            // On a miss, the old image is cleared and the logo stays hidden until the download
            // lands in applyChoiceIcon.
            logoView.setImageBitmap(null);
            showLogoHost(host, logoView, false);
            loadChoiceIcon(logoView, choiceIconUrl, host, info, chrome, views.adBadgeHost != null);
            return;
        }

        // Reached when the material has no logo view, bitmap or icon URL: the logo is emptied and
        // hidden.
        logoView.setImageBitmap(null);
        showLogoHost(host, logoView, false);
    }

    /**
     * The tag is set before the task is queued, so any later bind of the same view that clears or
     * changes the tag makes this result stale.
     */
    private static void loadChoiceIcon(
            ImageView logoView,
            String url,
            @Nullable FrameLayout host,
            ATNativePrepareInfo info,
            @Nullable NativeAdChrome chrome,
            boolean hasBadgeHost
    ) {
        logoView.setTag(url);
        LOGO_EXECUTOR.execute(() -> {
            // The cache is checked again on the worker because an earlier queued task for the same
            // URL may have filled it while this one waited.
            Bitmap bitmap = CHOICE_ICON_CACHE.get(url);
            if (bitmap == null || bitmap.isRecycled()) {
                bitmap = decodeBitmapFromUrl(url);
                if (bitmap != null) {
                    CHOICE_ICON_CACHE.put(url, bitmap);
                }
            }
            Bitmap finalBitmap = bitmap;
            // The result is posted even when it is null, so a failure is logged on the main thread
            // and the view stays hidden.
            MAIN.post(() -> applyChoiceIcon(logoView, url, finalBitmap, host, info, chrome, hasBadgeHost));
        });
    }

    /**
     * Runs on the main thread; hasBadgeHost was captured at bind time, not re-read from the views.
     */
    private static void applyChoiceIcon(
            ImageView logoView,
            String url,
            @Nullable Bitmap bitmap,
            @Nullable FrameLayout host,
            ATNativePrepareInfo info,
            @Nullable NativeAdChrome chrome,
            boolean hasBadgeHost
    ) {
        // 视图已被其他素材复用时丢弃过期结果
        if (!url.equals(logoView.getTag())) {
            return;
        }
        // A failed or empty decode leaves the view as bindLogo left it: empty and hidden.
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() <= 0) {
            Log.w(TAG, "choiceIcon decode failed url=" + url);
            return;
        }
        Log.i(TAG, "choiceIcon ready " + bitmap.getWidth() + "x" + bitmap.getHeight()
                + " hasAlpha=" + bitmap.hasAlpha());
        logoView.setImageBitmap(bitmap);
        showLogoHost(host, logoView, true);
        if (!hasBadgeHost) {
            info.setAdLogoView(logoView);
        }
        // The chrome is told only after a late icon has been shown, not on the synchronous paths
        // in bindLogo.
        if (chrome != null) {
            chrome.onAdLogoReady();
        }
    }

    @Nullable
    private static Bitmap decodeBitmapFromUrl(String urlString) {
        HttpURLConnection connection = null;
        String currentUrl = urlString;
        try {
            // 手动跟随重定向，最多 5 次
            for (int redirect = 0; redirect < 5; redirect++) {
                connection = (HttpURLConnection) new URL(currentUrl).openConnection();
                // Connect and read each time out after 8 seconds per hop, so a slow redirect chain
                // can take longer than that overall.
                connection.setConnectTimeout(8000);
                connection.setReadTimeout(8000);
                connection.setInstanceFollowRedirects(false);
                connection.setRequestProperty("Accept", "image/png,image/*;q=0.8");
                int code = connection.getResponseCode();
                if (code >= 300 && code < 400) {
                    String location = connection.getHeaderField("Location");
                    connection.disconnect();
                    if (TextUtils.isEmpty(location)) {
                        return null;
                    }
                    // A relative Location is resolved against the URL that answered.
                    currentUrl = new URL(new URL(currentUrl), location).toString();
                    continue;
                }
                if (code != HttpURLConnection.HTTP_OK) {
                    Log.w(TAG, "choiceIcon http=" + code + " url=" + currentUrl);
                    connection.disconnect();
                    return null;
                }
                // ARGB_8888 keeps the alpha channel, so a transparent icon stays transparent on
                // the ad.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                try (BufferedInputStream input = new BufferedInputStream(connection.getInputStream())) {
                    // decodeStream returns null for data it cannot decode, and that null passes
                    // straight to the caller.
                    return BitmapFactory.decodeStream(input, null, options);
                }
            }
            return null;
        } catch (Exception e) {
            Log.w(TAG, "choiceIcon fetch failed url=" + urlString, e);
            return null;
        } finally {
            // The connection from the last hop is closed on every exit path, including the
            // successful decode.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The container and the image view always share one visibility; GONE rather than INVISIBLE
     * means a hidden logo takes no space.
     */
    private static void showLogoHost(
            @Nullable FrameLayout host,
            @Nullable ImageView logoView,
            boolean visible
    ) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (host != null) {
            host.setVisibility(visibility);
        }
        if (logoView != null) {
            logoView.setVisibility(visibility);
        }
    }

    /**
     * Behaves like bindText but for the domain and warning slots; isDomain picks setDomainView
     * over setWarningView.
     */
    private static void bindComplianceText(
            @Nullable TextView target,
            @Nullable String raw,
            ATNativePrepareInfo info,
            List<View> clickable,
            boolean isDomain
    ) {
        if (target == null) {
            return;
        }
        String value = text(raw);
        if (TextUtils.isEmpty(value)) {
            target.setVisibility(View.GONE);
            return;
        }
        target.setText(value);
        target.setVisibility(View.VISIBLE);
        clickable.add(target);
        if (isDomain) {
            info.setDomainView(target);
        } else {
            info.setWarningView(target);
        }
    }

    /**
     * Normalizes null to an empty string and trims spaces, so callers only need an isEmpty check.
     */
    private static String text(@Nullable String raw) {
        return raw == null ? "" : raw.trim();
    }
}
