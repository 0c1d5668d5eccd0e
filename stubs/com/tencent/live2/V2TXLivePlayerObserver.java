// Stand-in for LiteAV's player callbacks; each does nothing unless overridden.
package com.tencent.live2;

import android.os.Bundle;

/**
 * This stub has only some of the SDK's player callbacks; others, such as onStatisticsUpdate, are
 * absent.
 */
public abstract class V2TXLivePlayerObserver {
  public void onError(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {}

  public void onWarning(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {}

  public void onConnected(V2TXLivePlayer player, Bundle extraInfo) {}

  public void onVideoPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) {}

  public void onAudioPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) {}

  public void onVideoLoading(V2TXLivePlayer player, Bundle extraInfo) {}

  public void onAudioLoading(V2TXLivePlayer player, Bundle extraInfo) {}
}
