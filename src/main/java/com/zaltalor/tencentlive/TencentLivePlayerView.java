/*
 * Video surface that the module gives the player to render into.
 */
package com.zaltalor.tencentlive;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public final class TencentLivePlayerView extends TXCloudVideoView {
  public TencentLivePlayerView(Context context) {
    super(context);
  }
}
