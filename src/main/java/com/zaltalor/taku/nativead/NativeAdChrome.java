/*
 * Base class for the frame that renders a self-rendered native ad. A subclass lays out its views
 * in bind from the material and the prepare info, and views() then returns the slots it filled.
 * Every other hook has an empty or false default, so each subclass overrides only the events it
 * reacts to; setSwipeUnlockListener, for example, ignores the listener unless overridden.
 */
package com.zaltalor.taku.nativead;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativePrepareInfo;

/**
 * 自渲染广告外壳基类：{@link #bind} 后通过 {@link #views()} 提供视图槽位。
 */
public abstract class NativeAdChrome extends FrameLayout {

    protected NativeAdChrome(Context context) {
        super(context);
    }

    /** 返回本次填充的视图槽位，避免对 UI 实现类强转。 */
    public abstract NativeAdSlotViews views();

    public abstract void bind(ATNativeMaterial material, ATNativePrepareInfo prepareInfo);

    /** 按素材尺寸刷新媒体区域比例；默认不处理。 */
    public void refreshMediaAspect(ATNativeMaterial material) {}

    /** adLogo 就绪回调；默认不处理。 */
    public void onAdLogoReady() {}

    /** 曝光回调；默认不处理。 */
    public void onImpressed() {}

    /** 广告位被隐藏时回调，可用于释放计时器等。 */
    public void onSlotHidden() {}

    /** 是否阻止纵向滑动；默认不阻止。 */
    public boolean blocksVerticalSwipe() {
        return false;
    }

    public void setSwipeUnlockListener(@Nullable Runnable listener) {}
}
