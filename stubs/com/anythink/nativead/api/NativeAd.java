// Stand-in for the TopOn/AnyThink mediation SDK's loaded native ad (ad services are not rebuilt
// here). It renders the container (the self-render view, or a plain template for an express ad),
// makes the prepared click and close views raise their events, and raises impression and video
// events when its caller calls impress(), startVideo() or endVideo().
package com.anythink.nativead.api;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;

public class NativeAd {
  private final ATNativeMaterial material;
  private final boolean express;
  private final ATAdInfo adInfo;
  private ATNativeAdView adView;
  private ATNativeEventListener eventListener;
  private ATNativeDislikeListener dislikeListener;
  private boolean mediaPaused;
  private boolean destroyed;

  public NativeAd(String placementId, ATNativeMaterial material, boolean express) {
    this.material = material;
    this.express = express;
    this.adInfo = new ATAdInfo(placementId);
  }

  public boolean isNativeExpress() {
    return express;
  }

  public ATNativeMaterial getAdMaterial() {
    return material;
  }

  public void renderAdContainer(ATNativeAdView view, View selfRenderView) {
    adView = view;
    view.removeAllViews();
    View content = selfRenderView;
    // An express ad gets a plain title TextView here, where the SDK shows the network's own
    // rendered ad view.
    if (express || content == null) {
      TextView template = new TextView(view.getContext());
      template.setText(material.getTitle());
      template.setOnClickListener(v -> clicked());
      content = template;
    }
    if (content.getParent() instanceof ViewGroup) {
      ((ViewGroup) content.getParent()).removeView(content);
    }
    view.addView(content, new ViewGroup.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
  }

  public void setNativeEventListener(ATNativeEventListener listener) {
    eventListener = listener;
  }

  public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
    dislikeListener = listener;
  }

  public void prepare(ATNativeAdView view, ATNativePrepareInfo info) {
    adView = view;
    for (View clickView : info.getClickViewList()) {
      clickView.setOnClickListener(v -> clicked());
    }
    if (info.getCloseView() != null) {
      info.getCloseView().setOnClickListener(v -> {
        if (dislikeListener != null && !destroyed) {
          dislikeListener.onAdCloseButtonClick(adView, adInfo);
        }
      });
    }
  }

  /** The ad was seen: raises onAdImpressed. */
  public void impress() {
    if (eventListener != null && !destroyed) {
      eventListener.onAdImpressed(adView, adInfo);
    }
  }

  public void startVideo() {
    if (eventListener != null && !destroyed) {
      eventListener.onAdVideoStart(adView);
    }
  }

  public void endVideo() {
    if (eventListener != null && !destroyed) {
      eventListener.onAdVideoProgress(adView, 100);
      eventListener.onAdVideoEnd(adView);
    }
  }

  private void clicked() {
    if (eventListener != null && !destroyed) {
      eventListener.onAdClicked(adView, adInfo);
    }
  }

  public void onResume() {
    mediaPaused = false;
  }

  public void onPause() {
    mediaPaused = true;
  }

  public boolean isMediaPaused() {
    return mediaPaused;
  }

  public void destory() {
    destroyed = true;
    eventListener = null;
    dislikeListener = null;
  }

  public boolean isDestroyed() {
    return destroyed;
  }
}
