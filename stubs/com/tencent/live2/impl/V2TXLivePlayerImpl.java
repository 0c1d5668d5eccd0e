// Stand-in for LiteAV's player (no streaming server or decoder here): it keeps the state the calls
// set, takes only a live-stream URL, and posts to the main thread the observer events a server
// and a decoder would give for each call.
package com.tencent.live2.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.live2.V2TXLiveCode;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

public class V2TXLivePlayerImpl extends V2TXLivePlayer {
  /** Every player made, oldest first, so a caller can look at the state each was left in. */
  public static final List<V2TXLivePlayerImpl> INSTANCES = new ArrayList<>();

  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private V2TXLivePlayerObserver observer;
  private TXCloudVideoView renderView;
  private boolean debugViewShown;
  private int playoutVolume = 100;
  private String playUrl;

  public V2TXLivePlayerImpl(Context context) {
    INSTANCES.add(this);
  }

  private void post(Runnable event) {
    mainHandler.post(() -> {
      if (observer != null) {
        event.run();
      }
    });
  }

  @Override
  public void setObserver(V2TXLivePlayerObserver observer) {
    this.observer = observer;
  }

  @Override
  public int setRenderView(TXCloudVideoView view) {
    renderView = view;
    return V2TXLiveCode.V2TXLIVE_OK;
  }

  @Override
  public void showDebugView(boolean show) {
    debugViewShown = show;
  }

  @Override
  public int startLivePlay(String url) {
    if (!V2TXLivePusherImpl.isLiveStreamUrl(url)) {
      int code = V2TXLiveCode.V2TXLIVE_ERROR_INVALID_PARAMETER;
      post(() -> observer.onError(this, code, "not a live-stream url: " + url,
          V2TXLivePusherImpl.urlBundle(url)));
      return code;
    }
    playUrl = url;
    post(() -> {
      observer.onConnected(this, V2TXLivePusherImpl.urlBundle(url));
      observer.onVideoPlaying(this, true, V2TXLivePusherImpl.urlBundle(url));
      observer.onAudioPlaying(this, true, V2TXLivePusherImpl.urlBundle(url));
    });
    return V2TXLiveCode.V2TXLIVE_OK;
  }

  @Override
  public int stopPlay() {
    playUrl = null;
    return V2TXLiveCode.V2TXLIVE_OK;
  }

  @Override
  public int setPlayoutVolume(int volume) {
    playoutVolume = volume;
    return V2TXLiveCode.V2TXLIVE_OK;
  }

  public TXCloudVideoView getRenderView() {
    return renderView;
  }

  public boolean isDebugViewShown() {
    return debugViewShown;
  }

  public int getPlayoutVolume() {
    return playoutVolume;
  }

  /** The URL being played, or null when stopped. */
  public String getPlayUrl() {
    return playUrl;
  }
}
