/*
 * Names the two scene strings and maps any input to one of them: only an exact "shortDrama" stays
 * shortDrama, and null or any other value becomes shortVideo.
 */
package com.zaltalor.taku.nativead;

import androidx.annotation.Nullable;

/** 信息流 / 角标样式场景 */
public final class NativeAdScene {

    public static final String SHORT_VIDEO = "shortVideo";
    public static final String SHORT_DRAMA = "shortDrama";

    private NativeAdScene() {}

    public static boolean isShortDrama(@Nullable String scene) {
        return SHORT_DRAMA.equals(scene);
    }

    public static String normalize(@Nullable String scene) {
        return isShortDrama(scene) ? SHORT_DRAMA : SHORT_VIDEO;
    }
}
