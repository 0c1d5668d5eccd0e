/*
 * Checks how ShortVideoAdChrome binds an ATNativeMaterial. The video aspect sets the media view's
 * height and scale type, and the icon URL decides whether the icon slot is attached. The ad-choice
 * icon is downloaded and then replaces the ad label. The second test serves PNGs from a local
 * HttpServer and idles the main looper while polling, so the result of a download made off the
 * main thread can reach the views.
 */
package com.zaltalor.taku.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.sun.net.httpserver.HttpServer;
import com.zaltalor.taku.shortvideo.ShortVideoAdChrome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class NativeAdPrepareBinderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a video material of the given pixel size. The title and description only fill the
     * chrome's text.
     */
    private static ATNativeMaterial video(int width, int height) {
        ATNativeMaterial m = new ATNativeMaterial();
        m.title = "Spring tea";
        m.descriptionText = "Fresh leaves";
        m.videoWidth = width;
        m.videoHeight = height;
        m.videoDuration = 15;
        return m;
    }

    @Test
    public void landscapeMediaIsLetterboxedAtItsAspectAndPortraitMediaFillsCropped() {
        // The screen width is the reference from which the letterboxed height is derived.
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        ATNativeMaterial landscape = video(1280, 720);
        landscape.mediaView = new ImageView(context);
        ShortVideoAdChrome chrome = new ShortVideoAdChrome(context);
        chrome.bind(landscape, new ATNativePrepareInfo());
        ViewGroup.LayoutParams lp = landscape.mediaView.getLayoutParams();
        // For landscape media the height is the screen width times height over width. At 1280x720
        // on a 1080-pixel-wide screen this gives round(607.5) = 608.
        assertEquals(Math.round(screenWidth * 720 / 1280f), lp.height);
        assertEquals(ImageView.ScaleType.FIT_CENTER, ((ImageView) landscape.mediaView).getScaleType());
        // The media area gets the same height, so the letterbox box matches the video.
        assertEquals(Math.round(screenWidth * 720 / 1280f), chrome.views().mediaArea.getLayoutParams().height);
        // Without an icon the overlay variant shows, so the icon slot is left out.
        assertNull(chrome.views().iconArea.getParent());

        ATNativeMaterial portrait = video(720, 1280);
        portrait.mediaView = new ImageView(context);
        portrait.iconImageUrl = "https://img.invalid/icon.png";
        chrome = new ShortVideoAdChrome(context);
        chrome.bind(portrait, new ATNativePrepareInfo());
        // Portrait media fills its parent's height and is cropped rather than letterboxed.
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, portrait.mediaView.getLayoutParams().height);
        assertEquals(ImageView.ScaleType.CENTER_CROP, ((ImageView) portrait.mediaView).getScaleType());
        // With an icon URL set, the icon slot is attached.
        assertNotNull(chrome.views().iconArea.getParent());
    }

    @Test
    public void theChoiceIconIsFetchedFromItsUrlAndReplacesTheAdLabel() throws Exception {
        // The PNG is 8 pixels wide, so a drawable width of 8 later identifies this icon.
        BufferedImage image = new BufferedImage(8, 4, BufferedImage.TYPE_INT_ARGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system choose a free port, which is read back from the server's address
        // to build the URLs.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/choice.png", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        // The slow handler waits on this latch, for up to 5 s, before it replies with a 6x6 PNG,
        // so its download can be held open past a later bind.
        CountDownLatch slowIcon = new CountDownLatch(1);
        server.createContext("/slow.png", exchange -> {
            try {
                slowIcon.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            BufferedImage other = new BufferedImage(6, 6, BufferedImage.TYPE_INT_ARGB);
            ByteArrayOutputStream otherPng = new ByteArrayOutputStream();
            ImageIO.write(other, "png", otherPng);
            exchange.sendResponseHeaders(200, otherPng.size());
            exchange.getResponseBody().write(otherPng.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            ATNativeMaterial m = video(720, 1280);
            m.adChoiceIconUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/choice.png";
            ShortVideoAdChrome chrome = new ShortVideoAdChrome(context);
            chrome.bind(m, new ATNativePrepareInfo());
            NativeAdSlotViews views = chrome.views();
            // Right after bind the icon has not arrived yet, so the logo container is hidden and
            // the ad label shows.
            assertEquals(View.GONE, views.adLogoContainer.getVisibility());
            assertEquals(View.VISIBLE, views.adFromView.getVisibility());

            // Polls up to 100 times at 50 ms (about 5 s), idling the main looper each time, until
            // the logo container turns visible.
            for (int i = 0; i < 100 && views.adLogoContainer.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(View.VISIBLE, views.adLogoContainer.getVisibility());
            assertEquals(View.INVISIBLE, views.adFromView.getVisibility());
            assertNotNull(views.logoView.getDrawable());
            // The icon was fetched exactly once.
            assertEquals(1, hits.get());

            // The logo view is bound again while an earlier ad's icon is still downloading: the
            // icon of the ad bound last stays.
            ATNativeMaterial slow = video(720, 1280);
            slow.adChoiceIconUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/slow.png";
            chrome.bind(slow, new ATNativePrepareInfo());
            // Binding m again while the slow download is still held shows m's 8-wide icon.
            chrome.bind(m, new ATNativePrepareInfo());
            assertEquals(8, views.logoView.getDrawable().getIntrinsicWidth());
            // Releasing the slow reply and idling for about a second must not let its 6-wide icon
            // replace the icon of the ad bound last.
            slowIcon.countDown();
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(8, views.logoView.getDrawable().getIntrinsicWidth());
        } finally {
            // Stops the server with no delay, whether or not the assertions passed.
            server.stop(0);
        }
    }
}
