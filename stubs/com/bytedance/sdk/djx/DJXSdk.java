// Stand-in for the Pangle content (DJX, short drama) SDK entry (content services are not rebuilt):
// start answers with what the caller set through setStartAnswers; start without init fails;
// createDramaHome gives a widget only after a successful start.
package com.bytedance.sdk.djx;

import android.content.Context;

import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.openadsdk.StandInAnswer;

public final class DJXSdk {
  private static final StandInAnswer.Queue START_ANSWERS = new StandInAnswer.Queue();
  private static boolean initialized;
  private static volatile boolean started;

  public interface StartListener {
    void onStartComplete(boolean isSuccess, String msg, DJXError error);
  }

  private DJXSdk() {}

  /** Answers for a fresh run: the SDK is not initialized or started again until asked. */
  public static void setStartAnswers(StandInAnswer... answers) {
    START_ANSWERS.set(answers);
    initialized = false;
    started = false;
  }

  public static void init(Context context, String configAsset, DJXSdkConfig config) {
    initialized = true;
  }

  public static void start(StartListener listener) {
    if (!initialized) {
      listener.onStartComplete(false, "DJXSdk.init not called", new DJXError(-1, "init not called"));
      return;
    }
    StandInAnswer answer = START_ANSWERS.next();
    if (answer.kind != StandInAnswer.NONE) {
      started = answer.kind == StandInAnswer.SUCCESS;
      listener.onStartComplete(started, answer.msg, started ? null : new DJXError(answer.code, answer.msg));
    }
  }

  public static boolean isStartSuccess() {
    return started;
  }

  public static IDJXWidgetFactory factory() {
    return params -> started ? new DJXWidget() : null;
  }
}
