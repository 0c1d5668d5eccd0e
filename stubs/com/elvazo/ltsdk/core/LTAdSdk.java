// Stand-in for the LitMob/LT SDK's LTAdSdk (no ad server here). It keeps the privacy switch and the
// inits it gets; init and each load answer on the main looper. What they answer is set by the
// caller (an example or a test): setInitFailure, and per slot setLoadResult / setLoadFailure. A
// slot with nothing set, or a load before a successful init, fails.
package com.elvazo.ltsdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elvazo.ltsdk.core.load.rewardvideo.LTAdRewardVideoLoadListener;
import com.elvazo.ltsdk.core.load.rewardvideo.LTRewardVideoAd;
import com.elvazo.ltsdk.core.load.slot.LTAdSlot;
import com.elvazo.ltsdk.core.load.splash.LTAdSplashLoadListener;
import com.elvazo.ltsdk.core.load.splash.LTSplashAd;
import com.elvazo.ltsdk.interfaces.listener.SdkDeviceInfoListener;
import com.elvazo.ltsdk.interfaces.listener.SdkInitListener;

import java.util.HashMap;
import java.util.Map;

public class LTAdSdk {
  public static final int NO_FILL = 40001;
  public static final int NOT_INITIALIZED = 40002;

  private static final LTAdSdk INSTANCE = new LTAdSdk();
  private static final Map<String, Object> RESULTS = new HashMap<>();
  private static boolean privacyEnable;
  private static String initFailure;
  private static int initFailureCode;
  private static int initCount;
  private static String initializedAppId;

  private final Handler handler = new Handler(Looper.getMainLooper());

  public static LTAdSdk getInstance() {
    return INSTANCE;
  }

  public static void setPrivacyEnable(boolean enable) {
    privacyEnable = enable;
  }

  public static boolean isPrivacyEnable() {
    return privacyEnable;
  }

  /** Caller side: a null message makes the next inits succeed. */
  public static void setInitFailure(int code, String msg) {
    initFailureCode = code;
    initFailure = msg;
  }

  /** Caller side: the ad (an LTSplashAd or LTRewardVideoAd) the next loads of this slot get. */
  public static void setLoadResult(String slotId, Object ad) {
    RESULTS.put(slotId, ad);
  }

  /** Caller side: the next loads of this slot fail with this code and message. */
  public static void setLoadFailure(String slotId, int code, String msg) {
    RESULTS.put(slotId, new Object[]{code, msg});
  }

  /** Caller side: forgets every setting and init. */
  public static void reset() {
    RESULTS.clear();
    privacyEnable = false;
    initFailure = null;
    initCount = 0;
    initializedAppId = null;
  }

  public static int getInitCount() {
    return initCount;
  }

  public static String getInitializedAppId() {
    return initializedAppId;
  }

  public void init(Context context, String appId, String appKey, SdkDeviceInfoListener deviceInfo,
                   SdkInitListener listener) {
    initCount++;
    final String failure = initFailure;
    final int code = initFailureCode;
    handler.post(() -> {
      if (failure != null) {
        listener.onSdkInitFailed(code, failure);
      } else {
        initializedAppId = appId;
        listener.onSdkInitSuccess();
      }
    });
  }

  public void getLTAdSplashLoader(LTAdSlot slot, LTAdSplashLoadListener listener) {
    handler.post(() -> {
      Object result = result(slot, LTSplashAd.class);
      if (result instanceof LTSplashAd) {
        listener.onLoaded((LTSplashAd) result);
      } else {
        Object[] failure = (Object[]) result;
        listener.onAdLoadFailed((Integer) failure[0], (String) failure[1]);
      }
    });
  }

  public void getLTAdRewardVideoLoader(LTAdSlot slot, LTAdRewardVideoLoadListener listener) {
    handler.post(() -> {
      Object result = result(slot, LTRewardVideoAd.class);
      if (result instanceof LTRewardVideoAd) {
        listener.onLoaded((LTRewardVideoAd) result);
      } else {
        Object[] failure = (Object[]) result;
        listener.onAdLoadFailed((Integer) failure[0], (String) failure[1]);
      }
    });
  }

  /** The ad set for the slot if it is of the loader's type, the failure set for it, or no fill. */
  private static Object result(LTAdSlot slot, Class<?> type) {
    if (initializedAppId == null) {
      return new Object[]{NOT_INITIALIZED, "sdk not initialized"};
    }
    Object result = RESULTS.get(slot.getAdId());
    return type.isInstance(result) || result instanceof Object[] ? result : new Object[]{NO_FILL, "no fill"};
  }
}
