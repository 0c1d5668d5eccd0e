/*
 * Picks the chrome subclass for a placement: when NativeAdScene.isShortDrama returns true the
 * result is a ShortDramaAdChrome, and for every other placement id it is a ShortVideoAdChrome.
 */
package com.zaltalor.taku.nativead;

import android.content.Context;

import com.zaltalor.taku.shortdrama.ShortDramaAdChrome;
import com.zaltalor.taku.shortvideo.ShortVideoAdChrome;

/**
 * 按场景创建 chrome：短剧场景用短剧外壳，其余用短视频外壳。
 */
public final class NativeAdChromeFactory {

    private NativeAdChromeFactory() {
    }

    public static NativeAdChrome create(Context context, String placementId) {
        return NativeAdScene.isShortDrama(placementId)
                ? new ShortDramaAdChrome(context)
                : new ShortVideoAdChrome(context);
    }
}
