// Stand-in for the Pangle ad SDK's TTAdNative (ad services are not rebuilt): a splash request is
// answered on the main thread with what the caller set through setSplashAnswers.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

public final class TTAdNative {
  private static final StandInAnswer.Queue SPLASH_ANSWERS = new StandInAnswer.Queue();

  public interface CSJSplashAdListener {
    void onSplashLoadSuccess(CSJSplashAd ad);

    void onSplashLoadFail(CSJAdError error);

    void onSplashRenderSuccess(CSJSplashAd ad);

    void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
  }

  public static void setSplashAnswers(StandInAnswer... answers) {
    SPLASH_ANSWERS.set(answers);
  }

  public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeoutMs) {
    StandInAnswer answer = SPLASH_ANSWERS.next();
    new Handler(Looper.getMainLooper()).post(() -> {
      if (answer.kind == StandInAnswer.FAILURE) {
        listener.onSplashLoadFail(new CSJAdError(answer.code, answer.msg));
      } else if (answer.kind != StandInAnswer.NONE) {
        CSJSplashAd ad = new CSJSplashAd();
        listener.onSplashLoadSuccess(ad);
        if (answer.kind == StandInAnswer.SUCCESS) {
          listener.onSplashRenderSuccess(ad);
        } else {
          listener.onSplashRenderFail(ad, new CSJAdError(answer.code, answer.msg));
        }
      }
    });
  }
}
