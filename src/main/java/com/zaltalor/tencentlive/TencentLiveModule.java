/*
 * Bridges React Native calls to the Tencent live SDK, holding at most one pusher (camera capture
 * and publishing) and one player at a time. Every bridge method does its work on the UI thread and
 * settles its promise there. The pusher-based calls reject until startPreview has built a pusher
 * through ensurePusher, while startPlay creates the player on first use. Render views are looked
 * up by React tag in the two view managers' static registries. SDK callbacks reach the two
 * observer fields, which turn each one into a map and emit it under a single event name, tagged
 * with a "push" or "play" category and a type.
 */
package com.zaltalor.tencentlive;

import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.live2.V2TXLivePremier;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.V2TXLivePusherObserver;
import com.tencent.live2.impl.V2TXLivePlayerImpl;
import com.tencent.live2.impl.V2TXLivePusherImpl;

public final class TencentLiveModule extends ReactContextBaseJavaModule {
  private static final String EVENT_NAME = "TencentLiveEvent";

  private final ReactApplicationContext reactContext;
  /**
   * Built once, during field initialization, and attached to every player this module creates. The
   * anonymous class only touches reactContext when a callback fires, so it does not matter that
   * the field is not yet assigned when this initializer runs.
   */
  private final V2TXLivePlayerObserver playerObserver = createPlayerObserver();
  private final V2TXLivePusherObserver pusherObserver = createPusherObserver();

  private V2TXLivePusher livePusher;
  private V2TXLivePlayer livePlayer;
  /**
   * Holds the mode string the current pusher was built with, and is null whenever livePusher is
   * null. ensurePusher compares the next mode against it to decide whether to reuse the pusher.
   */
  private String pusherMode;
  /**
   * This flag is the only record of which camera is active; the SDK is never asked. switchCamera
   * flips it.
   */
  private boolean isFrontCamera = true;

  public TencentLiveModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;
  }

  @Override
  public String getName() {
    return "TencentLiveModule";
  }

  @Override
  public void invalidate() {
    // Releases capture and playback before the module is torn down, so no camera or stream
    // outlives the bridge. Queued on the UI thread like every bridge method, so it runs after a
    // start still pending there and stops what that start made.
    UiThreadUtil.runOnUiThread(() -> {
      stopPushInternal();
      stopPlayInternal();
    });
    super.invalidate();
  }

  @ReactMethod
  public void initLicense(String licenceUrl, String licenceKey, Promise promise) {
    UiThreadUtil.runOnUiThread(() -> {
      V2TXLivePremier.setLicence(reactContext, licenceUrl, licenceKey);
      promise.resolve(null);
    });
  }

  @ReactMethod
  public void startPreview(
      double viewTag,
      String pusherMode,
      boolean isFrontCamera,
      boolean hasAudio,
      Promise promise) {
    UiThreadUtil.runOnUiThread(() -> {
      // JS numbers arrive as doubles, so the tag is truncated to an int before the registry
      // lookup.
      TencentLivePreviewView previewView = TencentLivePreviewViewManager.getView((int) viewTag);
      if (previewView == null) {
        promise.reject("ERR_TENCENT_LIVE_VIEW", "Unable to resolve Tencent live preview view.");
        return;
      }

      try {
        // Reuses the existing pusher when the mode is unchanged, ignoring case. Otherwise the old
        // pusher is torn down and a new one is created.
        V2TXLivePusher pusher = ensurePusher(pusherMode);
        pusher.setRenderView(previewView);
        // Set after ensurePusher, which resets the flag to true whenever it builds a new pusher.
        this.isFrontCamera = isFrontCamera;
        pusher.startCamera(isFrontCamera);
        if (hasAudio) {
          pusher.startMicrophone();
        }
        promise.resolve(null);
      } catch (Exception exception) {
        promise.reject("ERR_TENCENT_LIVE_PREVIEW", exception);
      }
    });
  }

  @ReactMethod
  public void stopPreview(Promise promise) {
    UiThreadUtil.runOnUiThread(() -> {
      // Only capture stops here. The pusher and its mode are kept, so a later startPreview with
      // the same mode reuses this pusher.
      if (livePusher != null) {
        livePusher.stopCamera();
        livePusher.stopMicrophone();
      }
      promise.resolve(null);
    });
  }

  @ReactMethod
  public void startPush(String url, Promise promise) {
    UiThreadUtil.runOnUiThread(() -> {
      try {
        if (livePusher == null) {
          promise.reject("ERR_TENCENT_LIVE_PUSHER", "Pusher has not been initialized. Call startPreview first.");
          return;
        }

        // The SDK reports failure as a nonzero return code rather than an exception. That code is
        // copied into the rejection message.
        int code = livePusher.startPush(url);
        if (code != 0) {
          promise.reject("ERR_TENCENT_LIVE_PUSH", "Tencent push start failed with code: " + code);
          return;
        }
        promise.resolve(null);
      } catch (Exception exception) {
        promise.reject("ERR_TENCENT_LIVE_PUSH", exception);
      }
    });
  }

  @ReactMethod
  public void stopPush(Promise promise) {
    UiThreadUtil.runOnUiThread(() -> {
      // Resolves even when no pusher exists, because stopPushInternal does nothing in that case.
      stopPushInternal();
      promise.resolve(null);
    });
  }

  @ReactMethod
  public void switchCamera(Promise promise) {
    UiThreadUtil.runOnUiThread(() -> {
      if (livePusher == null) {
        promise.reject("ERR_TENCENT_LIVE_PUSHER", "Pusher has not been initialized.");
        return;
      }

      // The flag is flipped first so that the restart opens the other camera, for example front to
      // back.
      isFrontCamera = !isFrontCamera;
      livePusher.stopCamera();
      livePusher.startCamera(isFrontCamera);
      promise.resolve(null);
    });
  }

  @ReactMethod
  public void setVideoMirror(boolean mirror, Promise promise) {
    UiThreadUtil.runOnUiThread(() -> {
      if (livePusher == null) {
        promise.reject("ERR_TENCENT_LIVE_PUSHER", "Pusher has not been initialized.");
        return;
      }

      // Mirroring is applied to both the encoded stream and the local render, so the two always
      // match.
      livePusher.setEncoderMirror(mirror);
      livePusher.setRenderMirror(
          mirror
              ? V2TXLiveDef.V2TXLiveMirrorType.V2TXLiveMirrorTypeEnable
              : V2TXLiveDef.V2TXLiveMirrorType.V2TXLiveMirrorTypeDisable);
      promise.resolve(null);
    });
  }

  @ReactMethod
  public void muteMicrophone(boolean mute, Promise promise) {
    UiThreadUtil.runOnUiThread(() -> {
      if (livePusher == null) {
        promise.reject("ERR_TENCENT_LIVE_PUSHER", "Pusher has not been initialized.");
        return;
      }

      // Muting stops microphone capture outright rather than lowering a volume. Unmuting restarts
      // capture.
      if (mute) {
        livePusher.stopMicrophone();
      } else {
        livePusher.startMicrophone();
      }
      promise.resolve(null);
    });
  }

  @ReactMethod
  public void setBeautyStyle(double beautyStyle, Promise promise) {
    UiThreadUtil.runOnUiThread(() -> {
      TXBeautyManager beautyManager = getBeautyManager(promise);
      if (beautyManager == null) {
        return;
      }
      // Styles are clamped to the range 0 to 2 after rounding; for example 1.5 rounds to 2 and -1
      // becomes 0.
      beautyManager.setBeautyStyle(normalizeBeautyStyle(beautyStyle));
      promise.resolve(null);
    });
  }

  @ReactMethod
  public void setBeautyLevel(double beautyLevel, Promise promise) {
    UiThreadUtil.runOnUiThread(() -> {
      TXBeautyManager beautyManager = getBeautyManager(promise);
      if (beautyManager == null) {
        return;
      }
      // Levels are clamped to the range 0 to 9; for example 4.6 becomes 5 and 12 becomes 9.
      beautyManager.setBeautyLevel(normalizeBeautyLevel(beautyLevel));
      promise.resolve(null);
    });
  }

  @ReactMethod
  public void setWhitenessLevel(double whitenessLevel, Promise promise) {
    UiThreadUtil.runOnUiThread(() -> {
      TXBeautyManager beautyManager = getBeautyManager(promise);
      if (beautyManager == null) {
        return;
      }
      beautyManager.setWhitenessLevel(normalizeBeautyLevel(whitenessLevel));
      promise.resolve(null);
    });
  }

  @ReactMethod
  public void setRuddyLevel(double ruddyLevel, Promise promise) {
    UiThreadUtil.runOnUiThread(() -> {
      TXBeautyManager beautyManager = getBeautyManager(promise);
      if (beautyManager == null) {
        return;
      }
      beautyManager.setRuddyLevel(normalizeBeautyLevel(ruddyLevel));
      promise.resolve(null);
    });
  }

  @ReactMethod
  public void startPlay(String url, double viewTag, Promise promise) {
    UiThreadUtil.runOnUiThread(() -> {
      TencentLivePlayerView playerView = TencentLivePlayerViewManager.getView((int) viewTag);
      if (playerView == null) {
        promise.reject("ERR_TENCENT_LIVE_VIEW", "Unable to resolve Tencent live player view.");
        return;
      }

      try {
        // The player is created only once and then kept. Later calls retarget it to a new view and
        // URL until stopPlay discards it.
        if (livePlayer == null) {
          livePlayer = new V2TXLivePlayerImpl(reactContext);
          livePlayer.setObserver(playerObserver);
        }

        livePlayer.setRenderView(playerView);
        livePlayer.showDebugView(true);
        int code = livePlayer.startLivePlay(url);
        if (code != 0) {
          promise.reject("ERR_TENCENT_LIVE_PLAY", "Tencent play start failed with code: " + code);
          return;
        }
        promise.resolve(null);
      } catch (Exception exception) {
        promise.reject("ERR_TENCENT_LIVE_PLAY", exception);
      }
    });
  }

  @ReactMethod
  public void stopPlay(Promise promise) {
    UiThreadUtil.runOnUiThread(() -> {
      stopPlayInternal();
      promise.resolve(null);
    });
  }

  @ReactMethod
  public void setPlayerMute(boolean mute, Promise promise) {
    UiThreadUtil.runOnUiThread(() -> {
      if (livePlayer == null) {
        promise.reject("ERR_TENCENT_LIVE_PLAYER", "Player has not been initialized.");
        return;
      }

      // Unmuting always sets the volume to 100, whatever it was before it was muted.
      livePlayer.setPlayoutVolume(mute ? 0 : 100);
      promise.resolve(null);
    });
  }

  /**
   * Empty methods that give the JS event-emitter subscription calls something to reach. Events are
   * emitted whether or not anyone is listening.
   */
  @ReactMethod
  public void addListener(String eventName) {}

  @ReactMethod
  public void removeListeners(double count) {}

  private V2TXLivePusher ensurePusher(String nextMode) {
    // If nextMode is null, this comparison throws; startPreview's catch turns that into a
    // rejection.
    if (livePusher != null && nextMode.equalsIgnoreCase(pusherMode)) {
      return livePusher;
    }

    // Releases the previous pusher's push, camera and microphone before replacing it, so two
    // pushers never hold the camera together.
    stopPushInternal();
    // Only "rtc", in any case, selects RTC mode. Any other string, such as "rtmp" or "", selects
    // RTMP.
    V2TXLiveDef.V2TXLiveMode liveMode =
        "rtc".equalsIgnoreCase(nextMode)
            ? V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTC
            : V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTMP;
    livePusher = new V2TXLivePusherImpl(reactContext, liveMode);
    livePusher.setObserver(pusherObserver);
    isFrontCamera = true;
    pusherMode = nextMode;
    return livePusher;
  }

  private void stopPushInternal() {
    if (livePusher != null) {
      livePusher.stopPush();
      livePusher.stopCamera();
      livePusher.stopMicrophone();
      // Clearing both fields makes the next ensurePusher build a fresh pusher, and makes the
      // pusher-based bridge methods reject.
      livePusher = null;
      pusherMode = null;
    }
  }

  private void stopPlayInternal() {
    if (livePlayer != null) {
      livePlayer.stopPlay();
      livePlayer = null;
    }
  }

  private int normalizeBeautyLevel(double beautyLevel) {
    return Math.max(0, Math.min(9, (int) Math.round(beautyLevel)));
  }

  private int normalizeBeautyStyle(double beautyStyle) {
    return Math.max(0, Math.min(2, (int) Math.round(beautyStyle)));
  }

  /**
   * Rejects the promise itself and returns null, so each caller only has to return. The
   * missing-pusher case and the missing-manager case use different error codes.
   */
  private TXBeautyManager getBeautyManager(Promise promise) {
    if (livePusher == null) {
      promise.reject("ERR_TENCENT_LIVE_PUSHER", "Pusher has not been initialized.");
      return null;
    }

    TXBeautyManager beautyManager = livePusher.getBeautyManager();
    if (beautyManager == null) {
      promise.reject("ERR_TENCENT_LIVE_BEAUTY", "Beauty manager is unavailable.");
      return null;
    }
    return beautyManager;
  }

  private void emitEvent(String category, String type, String message, WritableMap extra) {
    WritableMap payload = Arguments.createMap();
    payload.putString("category", category);
    payload.putString("type", type);
    // A null message is sent as "" so that JS always receives a string.
    payload.putString("message", message == null ? "" : message);
    // Milliseconds since the epoch, stored as a double because the bridge map has no long type.
    payload.putDouble("timestamp", System.currentTimeMillis());
    if (extra != null) {
      payload.putMap("extra", extra);
    }

    reactContext
        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit(EVENT_NAME, payload);
  }

  /**
   * Converts a Bundle to a bridge map and returns an empty map for a null Bundle. Integers stay
   * ints. Floats and Longs widen to doubles, so 7L becomes 7.0. Any other non-null value is sent
   * as its string form, and null values are dropped.
   */
  private WritableMap bundleToMap(Bundle bundle) {
    WritableMap map = Arguments.createMap();
    if (bundle == null) {
      return map;
    }

    for (String key : bundle.keySet()) {
      Object value = bundle.get(key);
      if (value instanceof Boolean) {
        map.putBoolean(key, (Boolean) value);
      } else if (value instanceof Integer) {
        map.putInt(key, (Integer) value);
      } else if (value instanceof Double) {
        map.putDouble(key, (Double) value);
      } else if (value instanceof Float) {
        map.putDouble(key, ((Float) value).doubleValue());
      } else if (value instanceof Long) {
        map.putDouble(key, ((Long) value).doubleValue());
      } else if (value != null) {
        map.putString(key, String.valueOf(value));
      }
    }

    return map;
  }

  private V2TXLivePusherObserver createPusherObserver() {
    return new V2TXLivePusherObserver() {
      @Override
      public void onError(int code, String msg, Bundle extraInfo) {
        WritableMap extra = bundleToMap(extraInfo);
        // Added after the bundle conversion, so it overwrites any "code" key already in extraInfo.
        extra.putInt("code", code);
        emitEvent("push", "error", msg, extra);
      }

      @Override
      public void onWarning(int code, String msg, Bundle extraInfo) {
        WritableMap extra = bundleToMap(extraInfo);
        extra.putInt("code", code);
        emitEvent("push", "warning", msg, extra);
      }

      @Override
      public void onCaptureFirstAudioFrame() {
        emitEvent("push", "captureFirstAudioFrame", "首帧音频采集完成", null);
      }

      @Override
      public void onCaptureFirstVideoFrame() {
        emitEvent("push", "captureFirstVideoFrame", "首帧视频采集完成", null);
      }

      @Override
      public void onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus status, String msg, Bundle extraInfo) {
        WritableMap extra = bundleToMap(extraInfo);
        // The status enum is sent as its constant name.
        extra.putString("status", status.name());
        emitEvent("push", "status", msg, extra);
      }

      @Override
      public void onStatisticsUpdate(V2TXLiveDef.V2TXLivePusherStatistics statistics) {
        // Only five statistics fields are forwarded, each as an int.
        WritableMap extra = Arguments.createMap();
        extra.putInt("width", statistics.width);
        extra.putInt("height", statistics.height);
        extra.putInt("fps", statistics.fps);
        extra.putInt("videoBitrate", statistics.videoBitrate);
        extra.putInt("audioBitrate", statistics.audioBitrate);
        emitEvent("push", "statistics", "推流统计更新", extra);
      }
    };
  }

  private V2TXLivePlayerObserver createPlayerObserver() {
    return new V2TXLivePlayerObserver() {
      @Override
      public void onError(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
        WritableMap extra = bundleToMap(extraInfo);
        extra.putInt("code", code);
        emitEvent("play", "error", msg, extra);
      }

      @Override
      public void onWarning(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
        WritableMap extra = bundleToMap(extraInfo);
        extra.putInt("code", code);
        emitEvent("play", "warning", msg, extra);
      }

      @Override
      public void onConnected(V2TXLivePlayer player, Bundle extraInfo) {
        // Fixed message text; the extra map carries the SDK's own info.
        emitEvent("play", "connected", "播放器已连接到服务器", bundleToMap(extraInfo));
      }

      @Override
      public void onVideoPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) {
        WritableMap extra = bundleToMap(extraInfo);
        extra.putBoolean("firstPlay", firstPlay);
        emitEvent("play", "videoPlaying", "视频开始播放", extra);
      }

      @Override
      public void onAudioPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) {
        WritableMap extra = bundleToMap(extraInfo);
        extra.putBoolean("firstPlay", firstPlay);
        emitEvent("play", "audioPlaying", "音频开始播放", extra);
      }

      @Override
      public void onVideoLoading(V2TXLivePlayer player, Bundle extraInfo) {
        emitEvent("play", "videoLoading", "视频加载中", bundleToMap(extraInfo));
      }

      @Override
      public void onAudioLoading(V2TXLivePlayer player, Bundle extraInfo) {
        emitEvent("play", "audioLoading", "音频加载中", bundleToMap(extraInfo));
      }
    };
  }
}
