// Stand-in for LiteAV's V2TXLivePusher: the calls the app makes on a pusher.
package com.tencent.live2;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * This stub declares only part of the SDK's pusher API; calls such as setVideoQuality or
 * pauseAudio are absent.
 */
public abstract class V2TXLivePusher {
  public abstract void setObserver(V2TXLivePusherObserver observer);

  public abstract int setRenderView(TXCloudVideoView view);

  public abstract int startCamera(boolean frontCamera);

  public abstract int stopCamera();

  public abstract int startMicrophone();

  public abstract int stopMicrophone();

  public abstract int startPush(String url);

  public abstract int stopPush();

  public abstract int setEncoderMirror(boolean mirror);

  public abstract int setRenderMirror(V2TXLiveDef.V2TXLiveMirrorType mirrorType);

  public abstract TXBeautyManager getBeautyManager();
}
