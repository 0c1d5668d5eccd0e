// Stand-in for LiteAV's pusher (no camera, microphone or streaming server here): it keeps the
// state the calls set, takes only a live-stream URL, and posts to the main thread the observer
// events a device and a server would give for each call.
package com.tencent.live2.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.live2.V2TXLiveCode;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.V2TXLivePusherObserver;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * INSTANCES and the state getters have no counterpart in the SDK's pusher, which gives callers no
 * way to read back the camera, microphone, mirror or URL state that the calls set. Here they
 * report what the last calls on this pusher stored.
 */
public class V2TXLivePusherImpl extends V2TXLivePusher {
  /** Every pusher made, oldest first, so a caller can look at the state each was left in. */
  public static final List<V2TXLivePusherImpl> INSTANCES = new ArrayList<>();

  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private final V2TXLiveDef.V2TXLiveMode mode;
  private final TXBeautyManager beautyManager = new TXBeautyManager();
  private V2TXLivePusherObserver observer;
  private TXCloudVideoView renderView;
  private boolean cameraOn;
  private boolean frontCamera;
  private boolean microphoneOn;
  private boolean encoderMirror;
  private V2TXLiveDef.V2TXLiveMirrorType renderMirror = V2TXLiveDef.V2TXLiveMirrorType.V2TXLiveMirrorTypeAuto;
  private String pushUrl;

  public V2TXLivePusherImpl(Context context, V2TXLiveDef.V2TXLiveMode mode) {
    this.mode = mode;
    INSTANCES.add(this);
  }

  /** rtmp://, webrtc:// and trtc:// URLs with a host, or an http(s) .flv / .m3u8 URL. */
  static boolean isLiveStreamUrl(String url) {
    if (url == null) {
      return false;
    }
    try {
      URI uri = new URI(url.trim());
      if (uri.getScheme() == null || uri.getHost() == null) {
        return false;
      }
      String path = uri.getPath() == null ? "" : uri.getPath().toLowerCase(Locale.ROOT);
      switch (uri.getScheme().toLowerCase(Locale.ROOT)) {
        case "rtmp":
        case "webrtc":
        case "trtc":
          return true;
        case "http":
        case "https":
          return path.endsWith(".flv") || path.endsWith(".m3u8");
        default:
          return false;
      }
    } catch (URISyntaxException e) {
      return false;
    }
  }

  static Bundle urlBundle(String url) {
    Bundle bundle = new Bundle();
    bundle.putString("url", url);
    return bundle;
  }

  private void post(Runnable event) {
    mainHandler.post(() -> {
      if (observer != null) {
        event.run();
      }
    });
  }

  @Override
  public void setObserver(V2TXLivePusherObserver observer) {
    this.observer = observer;
  }

  @Override
  public int setRenderView(TXCloudVideoView view) {
    renderView = view;
    return V2TXLiveCode.V2TXLIVE_OK;
  }

  @Override
  public int startCamera(boolean frontCamera) {
    this.frontCamera = frontCamera;
    if (!cameraOn) {
      cameraOn = true;
      post(() -> observer.onCaptureFirstVideoFrame());
    }
    return V2TXLiveCode.V2TXLIVE_OK;
  }

  @Override
  public int stopCamera() {
    cameraOn = false;
    return V2TXLiveCode.V2TXLIVE_OK;
  }

  @Override
  public int startMicrophone() {
    if (!microphoneOn) {
      microphoneOn = true;
      post(() -> observer.onCaptureFirstAudioFrame());
    }
    return V2TXLiveCode.V2TXLIVE_OK;
  }

  @Override
  public int stopMicrophone() {
    microphoneOn = false;
    return V2TXLiveCode.V2TXLIVE_OK;
  }

  @Override
  public int startPush(String url) {
    if (!isLiveStreamUrl(url)) {
      int code = V2TXLiveCode.V2TXLIVE_ERROR_INVALID_PARAMETER;
      post(() -> observer.onError(code, "not a live-stream url: " + url, urlBundle(url)));
      return code;
    }
    pushUrl = url;
    post(() -> {
      observer.onPushStatusUpdate(
          V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusConnecting, "connecting", urlBundle(url));
      observer.onPushStatusUpdate(
          V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusConnectSuccess, "connected", urlBundle(url));
    });
    return V2TXLiveCode.V2TXLIVE_OK;
  }

  @Override
  public int stopPush() {
    if (pushUrl != null) {
      String url = pushUrl;
      pushUrl = null;
      post(() -> observer.onPushStatusUpdate(
          V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusDisconnected, "disconnected", urlBundle(url)));
    }
    return V2TXLiveCode.V2TXLIVE_OK;
  }

  @Override
  public int setEncoderMirror(boolean mirror) {
    encoderMirror = mirror;
    return V2TXLiveCode.V2TXLIVE_OK;
  }

  @Override
  public int setRenderMirror(V2TXLiveDef.V2TXLiveMirrorType mirrorType) {
    renderMirror = mirrorType;
    return V2TXLiveCode.V2TXLIVE_OK;
  }

  @Override
  public TXBeautyManager getBeautyManager() {
    return beautyManager;
  }

  public V2TXLiveDef.V2TXLiveMode getMode() {
    return mode;
  }

  public TXCloudVideoView getRenderView() {
    return renderView;
  }

  public boolean isCameraOn() {
    return cameraOn;
  }

  public boolean isFrontCamera() {
    return frontCamera;
  }

  public boolean isMicrophoneOn() {
    return microphoneOn;
  }

  public boolean isEncoderMirror() {
    return encoderMirror;
  }

  public V2TXLiveDef.V2TXLiveMirrorType getRenderMirror() {
    return renderMirror;
  }

  /** The URL being pushed, or null when not pushing. */
  public String getPushUrl() {
    return pushUrl;
  }
}
