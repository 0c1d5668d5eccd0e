// Stand-in for LiteAV's V2TXLiveDef: the enums and the statistics holder the calls use.
package com.tencent.live2;

public class V2TXLiveDef {
  public enum V2TXLiveMode { TXLiveMode_RTMP, TXLiveMode_RTC }

  public enum V2TXLiveMirrorType {
    V2TXLiveMirrorTypeAuto, V2TXLiveMirrorTypeEnable, V2TXLiveMirrorTypeDisable
  }

  public enum V2TXLivePushStatus {
    V2TXLivePushStatusDisconnected,
    V2TXLivePushStatusConnecting,
    V2TXLivePushStatusConnectSuccess,
    V2TXLivePushStatusReconnecting
  }

  public static class V2TXLivePusherStatistics {
    public int width;
    public int height;
    public int fps;
    public int videoBitrate;
    public int audioBitrate;
  }
}
