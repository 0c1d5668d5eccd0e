/*
 * Plain holder of public view references for one native ad layout: a skin's constructor creates
 * and assigns the views, then the same instance is passed to the binder and the material logger on
 * every bind.
 */
package com.zaltalor.taku.nativead;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeImageView;

/** 原生广告标准接入点，样式由各子类自定义。 */
public final class NativeAdSlotViews {

    /** 主内容区 */
    public FrameLayout mediaArea;
    /** 头像/图标位 */
    public FrameLayout iconArea;
    /**
     * Text slots; each skin chooses its own size, weight, colour and line limit when it creates
     * them.
     */
    public TextView advertiserView;
    public TextView titleView;
    public TextView descriptionView;
    public TextView ctaView;
    /** 关闭按钮 */
    public View closeView;
    /** 「广告来自」角标 */
    public TextView adFromView;
    /** Logo 容器 */
    public FrameLayout adLogoContainer;
    public ATNativeImageView logoView;
    /** 角标宿主 */
    public FrameLayout adBadgeHost;

    // —— 展示策略识别字段 —— //
    /** 广告主域名 */
    public TextView domainView;
    /** 警告提示文字 */
    public TextView warningView;
}
