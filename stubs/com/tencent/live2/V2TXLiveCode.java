// Stand-in for LiteAV's return codes: 0 is success, the others are the failures this stand-in gives.
package com.tencent.live2;

public class V2TXLiveCode {
  public static final int V2TXLIVE_OK = 0;
  public static final int V2TXLIVE_ERROR_INVALID_PARAMETER = -2;
}
