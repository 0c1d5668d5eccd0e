// Stand-in for the Pangle ad SDK's CSJSplashAd (ad services are not rebuilt): showSplashView adds
// a plain ad view to the container; a tap on it is a click, a tap on its skip label a close.
package com.bytedance.sdk.openadsdk;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public final class CSJSplashAd {
  public static final int CLOSE_TYPE_SKIP = 1;

  private SplashAdListener listener;

  public interface SplashAdListener {
    void onSplashAdShow(CSJSplashAd ad);

    void onSplashAdClick(CSJSplashAd ad);

    void onSplashAdClose(CSJSplashAd ad, int closeType);
  }

  public int getInteractionType() {
    return 2;
  }

  public Map<String, Object> getMediaExtraInfo() {
    return new HashMap<>();
  }

  public void setSplashAdListener(SplashAdListener listener) {
    this.listener = listener;
  }

  public void showSplashView(ViewGroup container) {
    FrameLayout adView = new FrameLayout(container.getContext());
    adView.setBackgroundColor(Color.DKGRAY);
    TextView skip = new TextView(container.getContext());
    skip.setText("skip");
    adView.addView(skip, new FrameLayout.LayoutParams(
      ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    adView.setOnClickListener(v -> {
      if (listener != null) {
        listener.onSplashAdClick(this);
      }
    });
    skip.setOnClickListener(v -> {
      if (listener != null) {
        listener.onSplashAdClose(this, CLOSE_TYPE_SKIP);
      }
    });
    container.addView(adView, new ViewGroup.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    if (listener != null) {
      listener.onSplashAdShow(this);
    }
  }
}
