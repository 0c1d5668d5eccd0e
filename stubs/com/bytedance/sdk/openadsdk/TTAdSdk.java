// Stand-in for the Pangle ad SDK entry (ad services are not rebuilt): start answers with what the
// caller set through setStartAnswers; start without init fails.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
  private static final StandInAnswer.Queue START_ANSWERS = new StandInAnswer.Queue();
  private static TTAdConfig config;

  public interface Callback {
    void success();

    void fail(int code, String msg);
  }

  private TTAdSdk() {}

  /** Answers for a fresh run: the SDK is not initialized or started again until asked. */
  public static void setStartAnswers(StandInAnswer... answers) {
    START_ANSWERS.set(answers);
    config = null;
  }

  public static void init(Context context, TTAdConfig adConfig) {
    config = adConfig;
  }

  public static void start(Callback callback) {
    if (config == null) {
      callback.fail(4000, "TTAdSdk.init not called");
      return;
    }
    StandInAnswer answer = START_ANSWERS.next();
    if (answer.kind == StandInAnswer.SUCCESS) {
      callback.success();
    } else if (answer.kind != StandInAnswer.NONE) {
      callback.fail(answer.code, answer.msg);
    }
  }

  public static TTAdManager getAdManager() {
    return new TTAdManager();
  }
}
