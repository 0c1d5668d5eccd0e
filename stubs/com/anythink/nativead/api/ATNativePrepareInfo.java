// Stand-in for the TopOn/AnyThink mediation SDK's prepare info (ad services are not rebuilt here):
// it keeps the views a self-rendered ad registers; NativeAd.prepare wires the click and close views.
package com.anythink.nativead.api;

import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ATNativePrepareInfo {
  private View titleView;
  private View descView;
  private View ctaView;
  private View iconView;
  private View mainImageView;
  private View adFromView;
  private View adLogoView;
  private View domainView;
  private View warningView;
  private View closeView;
  private FrameLayout.LayoutParams choiceViewLayoutParams;
  private List<View> clickViewList = new ArrayList<>();

  public void setTitleView(View view) {
    titleView = view;
  }

  public void setDescView(View view) {
    descView = view;
  }

  public void setCtaView(View view) {
    ctaView = view;
  }

  public void setIconView(View view) {
    iconView = view;
  }

  public void setMainImageView(View view) {
    mainImageView = view;
  }

  public void setAdFromView(View view) {
    adFromView = view;
  }

  public void setAdLogoView(View view) {
    adLogoView = view;
  }

  public View getAdLogoView() {
    return adLogoView;
  }

  public void setDomainView(View view) {
    domainView = view;
  }

  public void setWarningView(View view) {
    warningView = view;
  }

  public void setCloseView(View view) {
    closeView = view;
  }

  public View getCloseView() {
    return closeView;
  }

  public void setChoiceViewLayoutParams(FrameLayout.LayoutParams params) {
    choiceViewLayoutParams = params;
  }

  public void setClickViewList(List<View> views) {
    clickViewList = views == null ? new ArrayList<>() : views;
  }

  public List<View> getClickViewList() {
    return clickViewList;
  }
}
