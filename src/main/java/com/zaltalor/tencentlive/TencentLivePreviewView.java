/*
 * Camera preview surface that the module gives the pusher to render into.
 */
package com.zaltalor.tencentlive;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public final class TencentLivePreviewView extends TXCloudVideoView {
  public TencentLivePreviewView(Context context) {
    super(context);
  }
}
