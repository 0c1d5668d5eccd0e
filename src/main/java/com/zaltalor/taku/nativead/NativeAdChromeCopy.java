/*
 * Static text templates for the chrome's close and swipe prompts: the countdown forms insert the
 * remaining seconds unchanged, and the ready forms are fixed text.
 */
package com.zaltalor.taku.nativead;

/** 广告外壳文案模板。 */
public final class NativeAdChromeCopy {

    private NativeAdChromeCopy() {
    }

    public static String closeCountdown(int sec) {
        return sec + "秒后可关闭";
    }

    public static String closeReady() {
        return "关闭广告  \u00d7";
    }

    public static String swipeCountdown(int sec) {
        return "观看" + sec + "秒后可上滑解锁下一集";
    }

    public static String swipeReady() {
        return "上滑继续观看合集";
    }
}
