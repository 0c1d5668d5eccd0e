// Stand-in for the TopOn/AnyThink mediation SDK's native ad loader (ad services are not rebuilt
// here). What a request returns is set by the caller: answer(placementId, ad) queues a fill,
// answer(placementId, error) a failure. A request with nothing queued waits until the caller
// queues an answer. Callbacks arrive on the main thread, as the SDK's do.
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.AdError;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ATNative {
  private static final Map<String, Deque<Object>> ANSWERS = new HashMap<>();
  private static final List<ATNative> LOADERS = new ArrayList<>();
  /** Placement id of every makeAdRequest, in order. */
  public static final List<String> REQUESTS = new ArrayList<>();

  private final String placementId;
  private final ATNativeNetworkListener listener;
  private final Deque<NativeAd> cache = new ArrayDeque<>();
  private final Handler main = new Handler(Looper.getMainLooper());
  private Map<String, Object> localExtra;
  private int waiting;

  public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
    this.placementId = placementId;
    this.listener = listener;
    LOADERS.add(this);
  }

  public static void answer(String placementId, NativeAd ad) {
    queue(placementId, ad);
  }

  public static void answer(String placementId, AdError error) {
    queue(placementId, error);
  }

  /** Forgets queued answers, loaders and recorded requests. */
  public static void reset() {
    ANSWERS.clear();
    LOADERS.clear();
    REQUESTS.clear();
  }

  private static void queue(String placementId, Object answer) {
    ANSWERS.computeIfAbsent(placementId, k -> new ArrayDeque<>()).add(answer);
    for (ATNative loader : new ArrayList<>(LOADERS)) {
      if (loader.placementId.equals(placementId)) {
        loader.deliver();
      }
    }
  }

  public void setLocalExtra(Map<String, Object> extra) {
    localExtra = extra;
  }

  public Map<String, Object> getLocalExtra() {
    return localExtra;
  }

  public void makeAdRequest() {
    REQUESTS.add(placementId);
    waiting++;
    deliver();
  }

  public NativeAd getNativeAd() {
    return cache.poll();
  }

  private void deliver() {
    Deque<Object> queued = ANSWERS.get(placementId);
    while (waiting > 0 && queued != null && !queued.isEmpty()) {
      Object answer = queued.poll();
      waiting--;
      main.post(() -> {
        if (answer instanceof NativeAd) {
          cache.add((NativeAd) answer);
          listener.onNativeAdLoaded();
        } else {
          listener.onNativeAdLoadFail((AdError) answer);
        }
      });
    }
  }
}
