// Stand-in for LiteAV's pusher callbacks; each does nothing unless overridden.
package com.tencent.live2;

import android.os.Bundle;

/**
 * This stub has only some of the SDK's pusher callbacks; onMicrophoneVolumeUpdate and others are
 * absent.
 */
public abstract class V2TXLivePusherObserver {
  public void onError(int code, String msg, Bundle extraInfo) {}

  public void onWarning(int code, String msg, Bundle extraInfo) {}

  public void onCaptureFirstAudioFrame() {}

  public void onCaptureFirstVideoFrame() {}

  public void onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus status, String msg, Bundle extraInfo) {}

  public void onStatisticsUpdate(V2TXLiveDef.V2TXLivePusherStatistics statistics) {}
}
