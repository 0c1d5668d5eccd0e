// Stand-in for the Pangle content (DP, short video) SDK entry (content services are not rebuilt):
// start answers with what the caller set through setStartAnswers; start without init fails;
// createDraw gives a widget only after a successful start.
package com.bytedance.sdk.dp;

import android.content.Context;

import com.bytedance.sdk.openadsdk.StandInAnswer;

public final class DPSdk {
  private static final StandInAnswer.Queue START_ANSWERS = new StandInAnswer.Queue();
  private static boolean initialized;
  private static volatile boolean started;

  public interface StartListener {
    void onStartComplete(boolean isSuccess, String msg);
  }

  private DPSdk() {}

  /** Answers for a fresh run: the SDK is not initialized or started again until asked. */
  public static void setStartAnswers(StandInAnswer... answers) {
    START_ANSWERS.set(answers);
    initialized = false;
    started = false;
  }

  public static void init(Context context, String configAsset, DPSdkConfig config) {
    initialized = true;
  }

  public static void start(StartListener listener) {
    if (!initialized) {
      listener.onStartComplete(false, "DPSdk.init not called");
      return;
    }
    StandInAnswer answer = START_ANSWERS.next();
    if (answer.kind != StandInAnswer.NONE) {
      started = answer.kind == StandInAnswer.SUCCESS;
      listener.onStartComplete(started, answer.msg);
    }
  }

  public static boolean isStartSuccess() {
    return started;
  }

  public static IDPWidgetFactory factory() {
    return params -> started ? new DPWidget(params) : null;
  }
}
