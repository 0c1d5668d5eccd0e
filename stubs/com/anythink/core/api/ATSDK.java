// Stand-in for the TopOn/AnyThink mediation SDK's ATSDK (no ad server here). It keeps what it is
// handed; init answers on the main looper with the outcome its caller set through setInitResult.
package com.anythink.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ATSDK {
  private static String initError;
  private static String devFragmentType;
  private static String appId;
  private static String appKey;
  private static int initCount;
  private static boolean started;

  /** Caller side: null makes the next inits succeed, otherwise they fail with this message. */
  public static void setInitResult(String error) {
    initError = error;
  }

  /** Caller side: forgets everything handed so far. */
  public static void reset() {
    initError = devFragmentType = appId = appKey = null;
    initCount = 0;
    started = false;
  }

  public static void setSystemDevFragmentType(String type) {
    devFragmentType = type;
  }

  public static void init(Context context, String appId, String appKey, Object networkConfig,
                          ATSDKInitListener listener) {
    ATSDK.appId = appId;
    ATSDK.appKey = appKey;
    initCount++;
    final String error = initError;
    new Handler(Looper.getMainLooper()).post(() -> {
      if (listener == null) {
        return;
      }
      if (error == null) {
        listener.onSuccess();
      } else {
        listener.onFail(error);
      }
    });
  }

  public static void start() {
    started = true;
  }

  public static String getSystemDevFragmentType() {
    return devFragmentType;
  }

  public static String getAppId() {
    return appId;
  }

  public static String getAppKey() {
    return appKey;
  }

  public static int getInitCount() {
    return initCount;
  }

  public static boolean isStarted() {
    return started;
  }
}
