// Stand-in for LiteAV's V2TXLivePlayer: the calls the app makes on a player.
package com.tencent.live2;

import com.tencent.rtmp.ui.TXCloudVideoView;

public abstract class V2TXLivePlayer {
  public abstract void setObserver(V2TXLivePlayerObserver observer);

  public abstract int setRenderView(TXCloudVideoView view);

  public abstract void showDebugView(boolean show);

  public abstract int startLivePlay(String url);

  public abstract int stopPlay();

  public abstract int setPlayoutVolume(int volume);
}
